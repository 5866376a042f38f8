/*
 * Holds one event-log row and reads rows back from the EventLog table. retrieveLogEvents adds
 * optional filters to a select through addWhereParam, binds their values in the same order, and
 * maps each result row to an event.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import java.sql.Timestamp;
import java.util.ArrayList;

public class ApplicationLoggingEvent {
	
	public long eventLogID;
	public Timestamp eventDateTime;
	public String eventExecutionStep;
	public String eventDescription;
	public String eventSource;
	public String eventCode;

	
	public ApplicationLoggingEvent(long myEventLogID, Timestamp myEventDateTime, String myEventExecutionStep, String myEventDescription, String myEventSource, String myEventCode) {
		this.eventLogID = myEventLogID;
		this.eventDateTime = myEventDateTime;
		this.eventExecutionStep = myEventExecutionStep;
		this.eventDescription = myEventDescription;
		this.eventSource = myEventSource;
		this.eventCode = myEventCode;
	}
	
	/**
	 * A howManyDaysBack of zero or less drops the date filter, and a null code or source drops
	 * that filter. Errors are printed and the rows read so far are returned. The caller's
	 * connector is closed on both paths and its query, stmt and rs fields are overwritten.
	 */
	public static ArrayList<ApplicationLoggingEvent> retrieveLogEvents(DBConnector myDB, int howManyDaysBack, String eventCode, String eventSource) {
		ArrayList<ApplicationLoggingEvent> myList = new ArrayList<>();
		
		try {
			int paramPos = 1;
			myDB.query = "select EventLogID,EventDateTime,EventExecutionStep,EventDescription,EventSource,EventCode from EventLog ";

			if (howManyDaysBack > 0) { myDB.addWhereParam("AND", "EventDateTime >= DATE_SUB(NOW(), INTERVAL ? DAY)"); }
			if (Parser.isNonNull(eventCode)) { myDB.addWhereParam("AND", "EventCode = ?"); }
			if (Parser.isNonNull(eventSource)) { myDB.addWhereParam("AND", "EventSource = ?"); }

			myDB.query += " ORDER BY EventLogID";
			myDB.stmt = myDB.conn.prepareStatement(myDB.query);

			// These steps must keep the order of the filters above, because paramPos counts
			// placeholders. With 7 days, a null code and source "X", 7 binds to 1 and "X" to 2.
			if (howManyDaysBack > 0) { myDB.stmt.setInt(paramPos, howManyDaysBack); paramPos++; }
			if (Parser.isNonNull(eventCode)) { myDB.stmt.setString(paramPos, eventCode); paramPos++; }
			if (Parser.isNonNull(eventSource)) { myDB.stmt.setString(paramPos, eventSource); paramPos++; }

			myDB.rs = myDB.stmt.executeQuery();
			
			while (myDB.rs.next()) {
				ApplicationLoggingEvent myEvent = new ApplicationLoggingEvent(
						myDB.rs.getLong("EventLogID"),
						myDB.rs.getTimestamp("EventDateTime"),
						myDB.rs.getString("EventExecutionStep"),
						myDB.rs.getString("EventDescription"),
						myDB.rs.getString("EventSource"),
						myDB.rs.getString("EventCode"));
				myList.add(myEvent);
			}
			myDB.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			myDB.close();
		}
		
		return myList;
	}
}
