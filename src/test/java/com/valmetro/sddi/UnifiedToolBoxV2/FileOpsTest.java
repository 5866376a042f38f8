/*
 * Tests the FileOps helpers for text conversion, lock and control files, checksums and HTTP
 * downloads. Each test writes its inputs into a @TempDir and usually sends output to out.txt, then
 * compares the exact content. The file, read and out helpers let a test reuse one name, so a later
 * file call replaces the earlier content.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class FileOpsTest {

	@TempDir
	Path myDir;

	/**
	 * Returns the path as a string so it can be passed straight to FileOps.
	 */
	String file(String myName, String myContent) throws IOException {
		return Files.writeString(myDir.resolve(myName), myContent).toString();
	}

	String read(String myName) throws IOException {
		return Files.readString(myDir.resolve(myName));
	}

	String out() {
		return myDir.resolve("out.txt").toString();
	}

	@Test
	void looselyQuotedCsvBecomesTabSeparated() throws IOException {
		// Quoted fields keep their inner commas and lose their quotes, and a tab follows every
		// output field. For example, a,"b, c",d becomes a, b, c and d, each followed by a tab.
		FileOps.changeLooselyQuotedCSVIntoTABseparatedFile(file("in.csv", "a,\"b, c\",d\n\"x\",y,\"z\"\n\"p, q\",r\n"), out());
		assertEquals("a\tb, c\td\t\nx\ty\tz\t\np, q\tr\t\n", read("out.txt"));
	}

	@Test
	void quotedAndUnquotedCsvBecomeTabSeparated() throws IOException {
		// The quoted variant puts no tab after the last field, and the unquoted variant splits at
		// every comma.
		FileOps.changeQuotedCSVIntoTABseparated(file("in.csv", "\"a\",\"b c\"\n"), out());
		assertEquals("a\tb c\n", read("out.txt"));
		assertTrue(FileOps.changeUnQuotedCSVIntoTABseparated(file("in.csv", "a,b,c\n"), out()));
		assertEquals("a\tb\tc\n", read("out.txt"));
	}

	@Test
	void fixedColumnsBecomeTabSeparated() throws IOException {
		// The cuts are at 0, 3 and 9, and each field is trimmed. From "abc  defghij", 0 to 3 gives
		// abc, 3 to 9 gives "  defg", which becomes defg, and the text after 9 is dropped. The
		// blank line yields nothing, and the short ab gives ab plus an empty field.
		assertTrue(FileOps.changeColPosIntoTABseparated(file("in.txt", "abc  defghij\n   \nab\n"), out(), "0|3|9"));
		assertEquals("abc\tdefg\t\nab\t\t\n", read("out.txt"));
	}

	@Test
	void filterAndAppendRewriteEachLine() throws IOException {
		// The output keeps only the first line; the 5-character line and the lines containing
		// either alternative of the pattern are dropped.
		FileOps.filterMainframeFile(file("in.txt", "keep this line\nshort\ndrop SECRET line\ndrop other line\n"), out(), 6, "SECRET|other");
		assertEquals("keep this line\n", read("out.txt"));
		// A missing input and an output directory that does not exist must not throw.
		assertDoesNotThrow(() -> FileOps.filterMainframeFile(myDir.resolve("none").toString(), out(), 6, "SECRET"));
		assertDoesNotThrow(() -> FileOps.filterMainframeFile(file("in.txt", "a\n"), myDir.resolve("no/out.txt").toString(), 6, "SECRET"));
		// A final line without a newline still gets the suffix and a newline.
		assertTrue(FileOps.addStringToEndOfEachLines(file("in.txt", "a\nb"), out(), "|"));
		assertEquals("a|\nb|\n", read("out.txt"));
	}

	@Test
	void lockFileIsMadeThenFreshThenStale() throws IOException {
		String myLock = myDir.resolve("job.lock").toString();
		// The results are 0 when the lock is made and 1 when a fresh lock exists. It is 2 when the
		// stored epoch-seconds value is older than the limit, as with 600 seconds ago and a limit
		// of 5, or when the content is empty. A second removeLockFile returns false.
		assertEquals(0, FileOps.createLockFile(myLock, 5));
		assertEquals(1, FileOps.createLockFile(myLock, 5));
		file("job.lock", Long.toString(System.currentTimeMillis() / 1000 - 600));
		assertEquals(2, FileOps.createLockFile(myLock, 5));
		file("job.lock", "");
		assertEquals(2, FileOps.createLockFile(myLock, 5));
		assertTrue(FileOps.removeLockFile(myLock));
		assertFalse(FileOps.removeLockFile(myLock));
	}

	@Test
	void controlFileGivesItsValueBack() throws IOException {
		String myControl = myDir.resolve("run.ctl").toString();
		// The value comes back as text; -1 is refused and no file is created.
		assertTrue(FileOps.createControlFile(myControl, 42));
		assertEquals("42", FileOps.readControlFile(myControl));
		assertFalse(FileOps.createControlFile(myDir.resolve("none.ctl").toString(), -1));
		assertFalse(FileOps.exists(myDir.resolve("none.ctl").toString()));
	}

	@Test
	void fileChecks() throws IOException {
		String myFile = file("a.txt", "abc");
		assertEquals("abc", FileOps.readFileIntoString(myFile));
		assertTrue(FileOps.checkFileForString(myFile, "b", true));
		assertFalse(FileOps.checkFileForString(myFile, "B", true));
		assertTrue(FileOps.checkFileForString(myFile, "B", false));
		// Lowercase hex digest; a missing file gives null.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FileOps.returnFileMD5Checksum(myFile));
		assertNull(FileOps.returnFileMD5Checksum(myDir.resolve("none").toString()));

		FileOps.copy(myFile, out());
		// A copy matches its source, a one-byte change does not, and a missing file compares
		// unequal.
		assertTrue(FileOps.compareMD5Checksums(myFile, out()));
		assertFalse(FileOps.compareMD5Checksums(myFile, file("b.txt", "abd")));
		assertFalse(FileOps.compareMD5Checksums(myDir.resolve("none").toString(), myFile));
		// A trailing newline does not add to the count.
		assertEquals(2, FileOps.countLines(file("c.txt", "a\nb")));
		assertEquals(2, FileOps.countLines(file("c.txt", "a\nb\n")));

		FileOps.clearFileContents(myFile);
		assertEquals("", read("a.txt"));
		String myNew = myDir.resolve("new.txt").toString();
		assertFalse(FileOps.exists(myNew));
		assertTrue(FileOps.createFileIfNotExist(myNew));
		assertTrue(FileOps.exists(myNew));
	}

	@Test
	void retrieveFileUsingHTTPDownloadsPage() throws IOException {
		HttpServer myServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A local server on a free port serves a CRLF body; the download is written with \n line
		// ends and a final newline. After the server stops, the same URL returns false.
		myServer.createContext("/page", myExchange -> {
			byte[] myBody = "line one\r\nline two".getBytes(StandardCharsets.UTF_8);
			myExchange.sendResponseHeaders(200, myBody.length);
			myExchange.getResponseBody().write(myBody);
			myExchange.close();
		});
		myServer.start();
		String myUrl = "http://127.0.0.1:" + myServer.getAddress().getPort() + "/page";
		try {
			assertTrue(FileOps.retrieveFileUsingHTTP(myUrl, null, null, out()));
			assertEquals("line one\nline two\n", read("out.txt"));
		} finally {
			myServer.stop(0);
		}
		assertFalse(FileOps.retrieveFileUsingHTTP(myUrl, null, null, out()));
	}
}
