/*
 * Checks that the .xls output is plain text, one line per row with a tab after every cell,
 * including the last.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelOpsTest {

	@Test
	void arrayBecomesOneTabSeparatedLineARow(@TempDir Path myDir) throws IOException {
		Path myFile = myDir.resolve("sheet.xls");
		ExcelOps.convertArrayToSpreadsheetAsTabSeparated(myFile.toString(), new String[][] { { "a", "b" }, { "c", "d" } });
		assertEquals("a\tb\t\nc\td\t\n", Files.readString(myFile));
	}
}
