/*
 * Runs a FakeFtpServer on port 21 with one account rooted at /data, which holds remote.txt. Tests
 * call FTP with a local temp directory and remote /data/, then read the results back from the fake
 * file system. The server starts once for the class and its files are shared by all tests. Events
 * that FTP writes through the logger are counted in the database.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

class FTPTest {

	static FakeFtpServer myServer;
	static FileSystem myFileSystem;

	@TempDir
	Path myDir;

	/**
	 * FTP writes its events through this logger, which is how the debug count and the critical row
	 * are checked.
	 */
	ApplicationLogging myLog = new ApplicationLogging("toolboxLog");

	@BeforeAll
	static void startServer() {
		myFileSystem = new UnixFakeFileSystem();
		myFileSystem.add(new DirectoryEntry("/data"));
		myFileSystem.add(new FileEntry("/data/remote.txt", "remote content"));
		myServer = new FakeFtpServer();
		myServer.setServerControlPort(21);
		myServer.addUserAccount(new UserAccount("toolbox", "secret", "/data"));
		myServer.setFileSystem(myFileSystem);
		myServer.start();
	}

	@AfterAll
	static void stopServer() {
		myServer.stop();
	}

	/**
	 * Reads a fake server file straight from its entry as UTF-8 text, without going through FTP.
	 */
	static String remote(String myPath) throws IOException {
		return new String(((FileEntry) myFileSystem.getEntry(myPath)).createInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Uploads with the fixed host, account and remote directory; the local directory is the temp
	 * directory with a trailing slash.
	 */
	Boolean send(String myFile, String myType) {
		return FTP.sendFile(myLog, "127.0.0.1", "toolbox", "secret", myFile, "/data/", myDir + "/", myType);
	}

	@Test
	void sendFileUploadsInBinaryAndAscii() throws IOException {
		Files.writeString(myDir.resolve("up.bin"), "binary content");
		assertTrue(send("up.bin", "binary"));
		assertEquals("binary content", remote("/data/up.bin"));
		Files.writeString(myDir.resolve("up.txt"), "ascii content");
		assertTrue(send("up.txt", "ascii"));
		assertEquals("ascii content", remote("/data/up.txt"));
	}

	@Test
	void retrieveFileDownloadsAndLogsWhenVerbose() throws IOException {
		// A verbose retrieve is expected to add exactly two debug events, counted before and after
		// the transfer.
		int myCount = ApplicationLoggingTest.events(0, "debug", ApplicationLoggingTest.SOURCE).size();
		assertTrue(FTP.retrieveFile(myLog, "127.0.0.1", "toolbox", "secret", "remote.txt", "/data/", myDir + "/", "binary", true));
		assertEquals("remote content", Files.readString(myDir.resolve("remote.txt")));
		assertEquals(myCount + 2, ApplicationLoggingTest.events(0, "debug", ApplicationLoggingTest.SOURCE).size());
	}

	@Test
	void transfersTheServerRefusesReturnFalse() throws IOException {
		Files.writeString(myDir.resolve("up.txt"), "content");
		// A wrong password and a missing remote file both make the transfer return false.
		assertFalse(FTP.sendFile(myLog, "127.0.0.1", "toolbox", "wrong", "up.txt", "/data/", myDir + "/", "binary"));
		assertFalse(FTP.retrieveFile(myLog, "127.0.0.1", "toolbox", "secret", "none.txt", "/data/", myDir + "/", "binary", false));
	}

	@Test
	void sendFileOfMissingLocalFileLogsCritical() {
		// A missing local file gives a critical event whose step is sendFile and whose description
		// contains the full local path.
		assertFalse(send("missing.txt", "binary"));
		ApplicationLoggingEvent myEvent = ApplicationLoggingTest.lastEvent("critical");
		assertEquals("sendFile", myEvent.eventExecutionStep);
		assertTrue(myEvent.eventDescription.contains(myDir + "/missing.txt"), myEvent.eventDescription);
	}
}
