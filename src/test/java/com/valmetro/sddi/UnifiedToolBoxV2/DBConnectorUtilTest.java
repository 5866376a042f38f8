/*
 * Tests the static DBConnectorUtil helpers, which take a bundle name and open their own
 * connection. The @BeforeEach method drops and recreates util_test, so each test starts with an
 * empty table whose auto-increment begins at 1. The failure test checks that every helper returns
 * its sentinel value when the SQL is bad, the table is missing or the login is refused.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DBConnectorUtilTest {

	static final String DB = "toolboxDB";
	/**
	 * Bundle whose login is refused, as DBConnectorTest checks with "Access denied".
	 */
	static final String FAILING_DB = "toolboxWrongPasswordDB";

	@BeforeEach
	void makeTable() {
		DBConnectorUtil.runSimpleUpdate(DB, "DROP TABLE IF EXISTS util_test");
		DBConnectorUtil.runSimpleUpdate(DB, "CREATE TABLE util_test (id INT AUTO_INCREMENT PRIMARY KEY, n INT, s VARCHAR(20))");
	}

	@Test
	void updatesCountsAndInspectsTable() {
		assertTrue(DBConnectorUtil.listAllTablesInDB(DB).contains("util_test"));
		// The checksum is taken while the table is still empty, so the insert must change it.
		long myEmptyChecksum = DBConnectorUtil.getTableChecksum(DB, "util_test");
		DBConnectorUtil.runSimpleUpdate(DB, "INSERT INTO util_test (n, s) VALUES (1, 'a'), (2, 'b')");
		assertEquals(2, DBConnectorUtil.countRecords(DB, "*", "util_test"));
		// The two inserted rows take ids 1 and 2, so the next auto-increment value is 3.
		assertEquals(3, DBConnectorUtil.getCurrentAutoIncrementValue(DB, "toolbox", "util_test"));
		assertNotEquals(myEmptyChecksum, DBConnectorUtil.getTableChecksum(DB, "util_test"));
		assertTrue(DBConnectorUtil.getCreateTable(DB, "toolbox", "util_test").startsWith("CREATE TABLE `util_test`"));
	}

	@Test
	void loadDataInFileLoadsTabSeparatedFileAndFailsOnMissingFile(@TempDir Path myDir) throws IOException {
		Path myFile = myDir.resolve("rows.tsv");
		Files.writeString(myFile, "n\ts\n7\tx\n8\ty\n");
		// The file has a header line, n and s, then two rows. The final 1 makes the load skip that
		// header, so exactly two rows are loaded into columns n and s.
		assertTrue(DBConnectorUtil.loadDataInFile(DB, myFile.toString(), "util_test", null, "n,s", 1));
		// The table argument can carry a WHERE clause, which counts only the rows just loaded.
		assertEquals(2, DBConnectorUtil.countRecords(DB, "n", "util_test WHERE s IN ('x', 'y')"));
		// A missing input file makes the load return false.
		assertFalse(DBConnectorUtil.loadDataInFile(DB, myDir.resolve("missing.tsv").toString(), "util_test", null, "n,s", 0));
	}

	@Test
	void returnColumnNamesReadsResultSet() throws SQLException {
		DBConnector myDB = new DBConnector(DB);
		myDB.connect();
		myDB.rs = myDB.conn.prepareStatement("SELECT * FROM util_test").executeQuery();
		// Compared as a set, so column order does not matter.
		assertEquals(Set.of("id", "n", "s"), DBConnectorUtil.returnColumnNames(myDB.rs));
		myDB.close();
	}

	@Test
	void indexMySQLtableAddsAndDropsIndex() {
		// The index is checked in the SHOW CREATE TABLE text, which must gain a KEY line after add
		// and lose the name after drop.
		assertTrue(DBConnectorUtil.indexMySQLtable(DB, "add", "util_test", "idx_util_n", "n"));
		assertTrue(DBConnectorUtil.getCreateTable(DB, "toolbox", "util_test").contains("KEY `idx_util_n` (`n`)"));
		assertTrue(DBConnectorUtil.indexMySQLtable(DB, "drop", "util_test", "idx_util_n", "n"));
		assertFalse(DBConnectorUtil.getCreateTable(DB, "toolbox", "util_test").contains("idx_util_n"));
	}

	@Test
	void failuresReturnTheirFailureValue() {
		// Failures give sentinel values: -1 for counts, checksum and auto-increment, "" for the
		// create statement, an empty table list and false for indexing. runSimpleUpdate must not
		// throw.
		assertDoesNotThrow(() -> DBConnectorUtil.runSimpleUpdate(DB, "bogus sql"));
		assertEquals(-1, DBConnectorUtil.countRecords(DB, "*", "no_such_table"));
		assertEquals("", DBConnectorUtil.getCreateTable(DB, "toolbox", "no_such_table"));
		assertEquals(-1, DBConnectorUtil.getCurrentAutoIncrementValue(DB, "toolbox", "no_such_table"));
		assertTrue(DBConnectorUtil.listAllTablesInDB(FAILING_DB).isEmpty());
		assertEquals(-1, DBConnectorUtil.countRecords(FAILING_DB, "*", "util_test"));
		assertEquals(-1, DBConnectorUtil.getTableChecksum(FAILING_DB, "util_test"));
		assertFalse(DBConnectorUtil.indexMySQLtable(FAILING_DB, "add", "util_test", "idx_util_n", "n"));
	}
}
