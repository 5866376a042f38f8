/*
 * Tests for ApplicationLogging and ApplicationLoggingEvent run against the database behind the
 * toolboxDB bundle. Each write stamps its text with System.nanoTime(), so the text can be found
 * again in the log file or in the newest row. The helper methods open a new connector for every
 * read. Because rows come back in insert order, lastEvent gives the row just written.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ApplicationLoggingTest {

	/**
	 * Source that ApplicationLogging rows carry here; lastEvent filters on it so that rows from
	 * other sources are ignored.
	 */
	static final String SOURCE = "UnifiedToolBoxV2";

	/**
	 * Each call connects afresh and returns whatever retrieveLogEvents finds; a null code means no
	 * code filter, and 0 days means no age limit, as the last test shows.
	 */
	static ArrayList<ApplicationLoggingEvent> events(int myDays, String myCode, String mySource) {
		DBConnector myDB = new DBConnector("toolboxDB");
		myDB.connect();
		return ApplicationLoggingEvent.retrieveLogEvents(myDB, myDays, myCode, mySource);
	}

	/**
	 * Takes the final element of a 0-day query, which is the newest row with this code; an empty
	 * result would throw IndexOutOfBoundsException.
	 */
	static ApplicationLoggingEvent lastEvent(String myCode) {
		ArrayList<ApplicationLoggingEvent> myEvents = events(0, myCode, SOURCE);
		return myEvents.get(myEvents.size() - 1);
	}

	static List<String> descriptions(int myDays, String myCode, String mySource) {
		return events(myDays, myCode, mySource).stream().map(e -> e.eventDescription).collect(Collectors.toList());
	}

	@Test
	void writeWithStepGoesToFileAndTable() {
		ApplicationLogging myLog = new ApplicationLogging("toolboxLog");
		String myText = "copied files " + System.nanoTime();
		myLog.write("step3", myText, "info");

		// The file line is expected as "[code] step text", with the code in brackets.
		assertTrue(FileOps.checkFileForString(myLog.getMainLogFullPath(), "[info] step3 " + myText, true));
		ApplicationLoggingEvent myEvent = lastEvent("info");
		assertEquals(myText, myEvent.eventDescription);
		assertEquals("step3", myEvent.eventExecutionStep);
	}

	@Test
	void writeWithoutStepStoresNullStepAndEmptyDescriptionNoRow() {
		ApplicationLogging myLog = new ApplicationLogging("toolboxLog");
		String myText = "no step " + System.nanoTime();
		myLog.write(myText, "notice");
		ApplicationLoggingEvent myEvent = lastEvent("notice");
		assertEquals(myText, myEvent.eventDescription);
		// The two-argument write stores the row with no execution step.
		assertNull(myEvent.eventExecutionStep);

		// Counting rows before and after two writes with empty descriptions shows that neither
		// form of write adds a row.
		int myCount = events(0, null, SOURCE).size();
		myLog.write("step", "", "info");
		myLog.write("", "info");
		assertEquals(myCount, events(0, null, SOURCE).size());
	}

	@Test
	void writeWithUnreachableDatabaseStillWritesFile() {
		// This bundle's database cannot be reached, so only the file output is checked; the write
		// must not fail.
		ApplicationLogging myLog = new ApplicationLogging("toolboxNoDBLog");
		String myText = "no database " + System.nanoTime();
		myLog.write("step", myText, "info");
		assertTrue(FileOps.checkFileForString(myLog.getMainLogFullPath(), myText, true));
	}

	@Test
	void writeLowLevelErrorLeavesCallersConnectionOpen() {
		DBConnector myDB = new DBConnector("toolboxDB");
		myDB.connect();
		// The logger borrows the caller's connector, and the two writeLowLevelError calls must
		// leave conn open for the caller. The second row being the newest shows that both writes
		// went through.
		ApplicationLogging myLog = new ApplicationLogging(myDB);
		String myText = "low level " + System.nanoTime();
		myLog.writeLowLevelError(myText + " one", "error");
		myLog.writeLowLevelError(myText + " two", "error");
		assertNotNull(myDB.conn);
		myDB.close();
		assertEquals(myText + " two", lastEvent("error").eventDescription);
	}

	@Test
	void writeExceptionStoresCallingMethodAsCritical() {
		String myText = "disk full " + System.nanoTime();
		// Both the instance and the static write(Exception) store a critical row. The step is the
		// method that called write, here this test, and the description is the exception's
		// one-line toString.
		new ApplicationLogging("toolboxLog").write(new IOException(myText));
		ApplicationLoggingEvent myEvent = lastEvent("critical");
		assertEquals("writeExceptionStoresCallingMethodAsCritical", myEvent.eventExecutionStep);
		assertEquals("java.io.IOException: " + myText, myEvent.eventDescription);

		ApplicationLogging.write(new IllegalStateException(myText), "toolboxLog");
		myEvent = lastEvent("critical");
		assertEquals("writeExceptionStoresCallingMethodAsCritical", myEvent.eventExecutionStep);
		assertEquals("java.lang.IllegalStateException: " + myText, myEvent.eventDescription);
	}

	@Test
	void retrieveLogEventsFiltersByCodeSourceAndDaysInIdOrder() throws SQLException {
		String mySource = "source " + System.nanoTime();
		DBConnector myDB = new DBConnector("toolboxDB");
		myDB.connect();
		// Rows are inserted directly under a source unique to this run, with backdated times: new
		// (today, code a), old (10 days ago, code a) and other (today, code b).
		myDB.stmt = myDB.conn.prepareStatement("INSERT INTO log (EventDateTime,EventDescription,EventSource,EventCode) VALUES (NOW() - INTERVAL ? DAY,?,?,?)");
		String[][] myRows = { { "0", "new", "a" }, { "10", "old", "a" }, { "0", "other", "b" } };
		for (String[] myRow : myRows) {
			myDB.stmt.setInt(1, Integer.parseInt(myRow[0]));
			myDB.stmt.setString(2, myRow[1]);
			myDB.stmt.setString(3, mySource);
			myDB.stmt.setString(4, myRow[2]);
			myDB.stmt.executeUpdate();
		}
		myDB.close();

		// With 0 days all three come back in insert order, 5 days drops old, code a drops other,
		// and both filters together leave only new.
		assertEquals(List.of("new", "old", "other"), descriptions(0, null, mySource));
		assertEquals(List.of("new", "other"), descriptions(5, null, mySource));
		assertEquals(List.of("new", "old"), descriptions(0, "a", mySource));
		assertEquals(List.of("new"), descriptions(5, "a", mySource));
	}
}
