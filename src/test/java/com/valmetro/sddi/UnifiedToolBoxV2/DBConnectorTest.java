/*
 * Checks DBConnector's convention that connect() returns false on success and true on failure. On
 * failure conn stays null and connectionErrorMessage holds the reason. Queries, record counts,
 * pooled connections from JNDI and WHERE-clause building are also covered. Several bundles name
 * databases that fail on purpose.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import com.mysql.cj.jdbc.MysqlDataSource;

class DBConnectorTest {

	/**
	 * Takes connect()'s return value as myError, so a failed connect shows up here as true; it
	 * closes the connector on success.
	 */
	static void assertConnected(DBConnector myDB, Boolean myError) {
		assertFalse(myError);
		assertNotNull(myDB.conn);
		myDB.close();
	}

	static void assertConnectFails(String myBundle, String myMessage) {
		DBConnector myDB = new DBConnector(myBundle);
		assertTrue(myDB.connect());
		assertNull(myDB.conn);
		assertTrue(myDB.connectionErrorMessage.contains(myMessage), myDB.connectionErrorMessage);
	}

	@Test
	void connectRunsUpdatesAndCountsRecords() {
		DBConnector myDB = new DBConnector("toolboxDB");
		assertFalse(myDB.connect());
		assertTrue(myDB.runQuickUpdate("CREATE OR REPLACE TABLE connector_test (n INT)"));
		assertTrue(myDB.runQuickUpdate("INSERT INTO connector_test VALUES (1), (2), (3)"));
		assertEquals(3, myDB.countRecords("*", "connector_test"));
		// A malformed statement makes runQuickUpdate return false instead of throwing.
		assertFalse(myDB.runQuickUpdate("bogus sql"));
		myDB.close();
		// After close(), connect(false) opens a new connection on the same object.
		assertConnected(myDB, myDB.connect(false));
	}

	@Test
	void failedConnectionsReturnTrueWithMessage() {
		assertConnectFails("toolboxWrongPasswordDB", "Access denied");
		// Each bad bundle fails with its own message: a refused login, an Oracle or JTDS driver,
		// or an unknown driver.
		assertConnectFails("toolboxOracleDB", "using Oracle driver");
		assertConnectFails("toolboxJtdsDB", "using MSS/JTDS driver");
		assertConnectFails("toolboxUnknownDB", "I don't know what driver to use");
	}

	@Test
	void countRecordsOnMissingTableReturnsZeroAndLogsError() {
		DBConnector myDB = new DBConnector("toolboxDB");
		myDB.connect();
		String myTable = "missing_" + System.nanoTime();
		// A missing table gives a count of 0, sets connectionError and writes an error row that
		// names the table.
		assertEquals(0, myDB.countRecords("*", myTable));
		assertTrue(myDB.connectionError);
		myDB.close();
		assertTrue(ApplicationLoggingTest.lastEvent("error").eventDescription.contains(myTable));
	}

	@Test
	void pooledConnectionComesFromJndi() throws Exception {
		// An in-memory JNDI context is made shared, so the InitialContext that DBConnector creates
		// sees the jdbc/toolbox binding. The pool bundle reaches it through connect(), and
		// toolboxDB through connect(true).
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		MysqlDataSource myDataSource = new MysqlDataSource();
		myDataSource.setUrl("jdbc:mysql://localhost:3306/toolbox");
		myDataSource.setUser("toolbox");
		myDataSource.setPassword("toolbox");
		new InitialContext().bind("jdbc/toolbox", myDataSource);

		DBConnector myDB = new DBConnector("toolboxPoolDB");
		assertConnected(myDB, myDB.connect());
		myDB = new DBConnector("toolboxDB");
		assertConnected(myDB, myDB.connect(true));
	}

	@Test
	void addWhereParamAddsWhereOnce() {
		DBConnector myDB = new DBConnector("toolboxDB");
		myDB.query = "select * from log";
		myDB.addWhereParam("AND", "a = 1");
		// A null condition is skipped, and the first real one gets WHERE in place of its joiner:
		// "a = 1" becomes " WHERE a = 1", then "OR b = 2" is appended.
		myDB.addWhereParam("AND", null);
		myDB.addWhereParam("OR", "b = 2");
		assertEquals("select * from log WHERE a = 1 OR b = 2", myDB.query);
	}
}
