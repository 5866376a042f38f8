package com.valmetro.sddi.UnifiedToolBoxV2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;

public class FileOps {

	public static void clearFileContents(String filePath) {
		PrintWriter pw;
		try {
			// Opening a PrintWriter on the path truncates the file to zero length and creates it
			// when absent.
			pw = new PrintWriter(filePath);
			pw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Send an HTTP request & get the contents
	 */
	public static Boolean retrieveFileUsingHTTP(String myURL, String proxyIP, String proxyPort, String localFile) {

		Properties props = System.getProperties();

		// These are JVM-wide system properties, so the proxy stays set for every later HTTPS
		// connection in the process. It is set only when both values pass Parser.isNonNull.
		if (Parser.isNonNull(proxyIP) && Parser.isNonNull(proxyPort)) {
			props.put("https.proxyHost", proxyIP);
			props.put("https.proxyPort", proxyPort);
		}

		try {

			// The local file is emptied before the connection is tried, so a failed fetch leaves
			// it empty or partial while returning false.
			FileWriter file = new FileWriter(localFile);
			BufferedWriter out = new BufferedWriter(file);

			URL retrievalURL = new URL(myURL);
			URLConnection yc = retrievalURL.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));

			String inputLine;
			// readLine drops line endings, so CR LF becomes LF and the last line always ends with
			// a newline. The text is decoded with the platform default charset.
			while ((inputLine = in.readLine()) != null)
				out.write(inputLine + "\n");

			in.close();
			out.close();

			return true;

		} catch (Exception e) {

			e.printStackTrace();

			return false;

		}

	}

	/*
	 * Read any file into a single string
	 */
	public static String readFileIntoString(String file) throws IOException {
		BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
		StringBuilder stringBuilder = new StringBuilder();
		char[] buffer = new char[4096];
		while (true) {
			int charCount = br.read(buffer, 0, buffer.length);
			if (charCount == -1)
				break;
			stringBuilder.append(buffer, 0, charCount);
		}
		br.close();
		return stringBuilder.toString();
	}

	/*
	 * Check whether any line of a file contains the given string
	 */
	public static Boolean checkFileForString(String myFile, String myString, Boolean caseSensitive) {

		Boolean returnBoolean = false;

		try {
			FileInputStream fstream = new FileInputStream(myFile);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			// The whole file is read even after a match. The case-insensitive test upper-cases
			// both sides.
			while ((strLine = br.readLine()) != null) {
				if (caseSensitive) {
					if (strLine.contains(myString)) {
						returnBoolean = true;
					}
				} else if (strLine.toUpperCase().contains(myString.toUpperCase())) {
					returnBoolean = true;
				}
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return returnBoolean;

	}

	/*
	 * Make it easy to return a file's md5 checksum
	 */
	public static String returnFileMD5Checksum(String myFile) {

		String md5Checksum = null;

		/*
		 * Read the file as a stream and return the MD5 checksum
		 */
		try {
			FileInputStream fis = new FileInputStream(new File(myFile));
			// md5Hex gives 32 lowercase hex digits. A missing or unreadable file leaves the result
			// null.
			md5Checksum = DigestUtils.md5Hex(fis);
			fis.close();
		} catch (FileNotFoundException e1) {

			e1.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return md5Checksum;

	}

	/*
	 * Compare md5 sums for parameter file name with name / path (context of the
	 * name & path in the input arg)
	 */
	public static Boolean compareMD5Checksums(String file1, String file2) {

		String md5File1 = returnFileMD5Checksum(file1);
		String md5File2 = returnFileMD5Checksum(file2);

		/*
		 * Now compare and return a true/false
		 */
		if (md5File1 != null && md5File1.equals(md5File2)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Check if file exists
	 */
	public static Boolean exists(String filePath) {

		File f = new File(filePath);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}

	}

	/*
	 * This will simply copy a file from a source to a destination
	 */
	public static void copy(String srcFile, String dstFile) throws IOException {

		File src = new File(srcFile);
		File dst = new File(dstFile);

		InputStream in = new FileInputStream(src);
		// An existing destination is overwritten.
		OutputStream out = new FileOutputStream(dst);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();

	}

	/*
	 * Read the first line of a control file. Returns null if the file can't
	 * be read.
	 */
	public static String readControlFile(String filename) throws IOException {

		String ctrl = null;

		try {

			FileInputStream fstream = new FileInputStream(filename);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			// Only the first line is returned. An empty file also gives null.
			ctrl = br.readLine();
			in.close();

		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

		return ctrl;

	}

	/*
	 * This will return the number of lines in a file as a long variable.
	 */
	public static long countLines(String filename) throws IOException {

		LineNumberReader reader = new LineNumberReader(new FileReader(filename));
		long cnt = 0;
		String lineRead = "";

		while ((lineRead = reader.readLine()) != null) {
		}

		// A last line without a trailing newline is counted too: "a\nb" and "a\nb\n" both give 2,
		// and an empty file gives 0.
		cnt = reader.getLineNumber();
		reader.close();
		return cnt;
	}

	/*
	 * This will route through a file and remove lines which contain any of the
	 * words/phrases that are grouped together with pipe-delimiters, or which
	 * are shorter than the min length. Required parameters: input file, output
	 * file, min length, filter text
	 */
	public static void filterMainframeFile(String inFile, String outFile, int minLengthRequired, String filteredText) {

		// Entries are split on literal pipes and matched as plain, case-sensitive substrings. An
		// empty entry, as from an empty filteredText or a doubled pipe, matches every line, so
		// nothing is written. Length is measured without the line terminator.
		String myFilteredStrings[] = filteredText.split("\\|");

		// Open the input stream
		FileInputStream fstreamIn = null;
		try {
			fstreamIn = new FileInputStream(inFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		DataInputStream in = new DataInputStream(fstreamIn);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));

		// Open the output stream
		FileWriter fstreamOut = null;
		try {
			fstreamOut = new FileWriter(outFile);
		} catch (IOException e1) {
			e1.printStackTrace();
			try {
				in.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return;
		}
		BufferedWriter out = new BufferedWriter(fstreamOut);

		String strLine;
		try {

			while ((strLine = br.readLine()) != null) {

				Boolean keepLine = true;

				// Check filter length first
				if (strLine.length() < minLengthRequired) {
					keepLine = false;
				}

				// Now run test for each filtered expression
				for (final String myString : myFilteredStrings) {
					if (strLine.indexOf(myString) != -1) {
						keepLine = false;
					}
				}

				if (keepLine) {
					out.write(strLine + "\n");
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Close the input and output streams
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * Change a given loosely quoted CSV file into a Tab separated file
	 */
	public static void changeLooselyQuotedCSVIntoTABseparatedFile(String inFile, String outFile) {

		try {

			// Open the input stream
			FileInputStream fstreamIn = new FileInputStream(inFile);
			FileWriter fstreamOut = new FileWriter(outFile);
			DataInputStream in = new DataInputStream(fstreamIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			BufferedWriter bw = new BufferedWriter(fstreamOut);

			String strLine, myLineOut;
			while ((strLine = br.readLine()) != null) {

				// Initialize the output string
				myLineOut = "";

				// Run the replacement rules. A line that closes with a quote has no comma after it,
				// so its closing marker replaces the EOL mark.
				String myNewString = ("SOL" + strLine + "EOL")
						.replaceAll(",\"", ",\"+++").replaceAll("\",", "+++\",").replaceAll("\"EOL$", "+++\"");

				if (myNewString.length() >= 4) {
					// A line that opens with a quote has no comma before it, so the opening marker
					// is added here. The length check keeps substring(0, 4) in range.
					if (myNewString.substring(0, 4).equals("SOL\"")) {
						myNewString = "SOL\"+++" + myNewString.substring(4);
					}
				}

				// The string should be ready and set!
				// Let's split the string by quotes & then tabulate the result

				// Initial field splitter
				String[] myFirstSplitArray = myNewString.split("\"");

				for (String mySplitString : myFirstSplitArray) {

					if (mySplitString.length() < 3) {

						// The --- padding marks both ends of the piece, so slots holding only
						// padding can be recognised and skipped.
						String myThirdSplitArray[] = ("---" + mySplitString + "---").split(",");

						int columnIndex = 1;
						for (final String mySplitSubString : myThirdSplitArray) {

							if (mySplitSubString.equals("---SOL")) {
								myLineOut = myLineOut + "\n" + "\t";
							} else if (columnIndex == 1 || mySplitSubString.equals("---")) {
								// We do nothing - these are not meaningful
							} else {
								myLineOut = myLineOut
										+ Parser.returnStringIfNull(
												mySplitSubString.replaceAll("\\+\\+\\+", "").replaceAll("EOL---", "") + "\t",
												"\n" + "\t");

							}

							columnIndex = columnIndex + 1;

						}

					} else if (mySplitString.substring(0, 3).equals("+++")
							&& mySplitString.substring(mySplitString.length() - 3).equals("+++")) {
						myLineOut = myLineOut + Parser.returnStringIfNull(
								mySplitString.replaceAll("\\+\\+\\+", "") + "\t",
								"\n" + "\t");

					} else {

						String mySecondSplitArray[] = ("---" + mySplitString + "---").split(",");

						// Secondary field splitter
						for (final String mySplitSubString : mySecondSplitArray) {

							// This is for the first column that has an SOL
							String mySplitStringNoSOL;
							// The length check keeps substring(0, 6) in range. The first field of
							// a line arrives as ---SOL followed by its value.
							if (mySplitSubString.length() > 6) {
								if (mySplitSubString.substring(0, 6).equals("---SOL")) {
									mySplitStringNoSOL = mySplitSubString.substring(6);
								} else {
									mySplitStringNoSOL = mySplitSubString;
								}
							} else {
								mySplitStringNoSOL = mySplitSubString;
							}

							if (mySplitStringNoSOL.equals("---SOL")) {
								myLineOut = myLineOut + "\n" + "\t";
							} else if (!mySplitStringNoSOL.equals("---")) {
								myLineOut = myLineOut + Parser
										.returnStringIfNull(
												mySplitStringNoSOL.replaceAll("\\+\\+\\+", "").replaceAll("EOL---", "") + "\t",
												"\n" + "\t");
							} else if (mySplitStringNoSOL.contains("---SOL")
									&& !mySplitStringNoSOL.equals("---SOL---")) {
								// Remove the markers from the string accordingly
								myLineOut = myLineOut + Parser
										.returnStringIfNull(
												mySplitStringNoSOL
														.replaceAll("\\+\\+\\+", "")
														.replaceAll("---SOL", "")
														.replaceAll("EOL---", "") + "\t",
												"\n" + "\t");
							}
						}
					}
				}
				bw.write(myLineOut + "\n");

			}
			// Close the file
			br.close();
			bw.close();

			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * Change a given quoted csv into a file separated with the tab delimiter
	 */
	public static void changeQuotedCSVIntoTABseparated(String inFile, String outFile) {

		try {

			// Open the input stream
			FileInputStream fstreamIn = new FileInputStream(inFile);
			FileWriter fstreamOut = new FileWriter(outFile);
			DataInputStream in = new DataInputStream(fstreamIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			BufferedWriter bw = new BufferedWriter(fstreamOut);

			String strLine, myLineOut;
			while ((strLine = br.readLine()) != null) {

				// Run the replacement rules
				myLineOut = strLine.replaceAll("\",\"", "\t").replaceAll("\"", "");

				bw.write(myLineOut + "\n");

			}
			// Close the file
			br.close();
			bw.close();

			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * Change a given unquoted csv into a file separated with the tab delimiter
	 */
	public static boolean changeUnQuotedCSVIntoTABseparated(String inFile, String outFile) {

		try {

			// Open the input stream
			FileInputStream fstreamIn = new FileInputStream(inFile);
			FileWriter fstreamOut = new FileWriter(outFile);
			DataInputStream in = new DataInputStream(fstreamIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			BufferedWriter bw = new BufferedWriter(fstreamOut);

			String strLine, myLineOut;
			while ((strLine = br.readLine()) != null) {

				// Run the replacement rules
				myLineOut = strLine.replaceAll(",", "\t");

				bw.write(myLineOut + "\n");

			}
			// Close the file
			br.close();
			bw.close();

			in.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	/*
	 * Remove the specified lock file
	 */
	public static Boolean removeLockFile(String lockFileFullPathName) {

		try {

			File file = new File(lockFileFullPathName);

			// Returns false both when the file is absent and when it cannot be deleted.
			if (file.delete()) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/*
	 * Create the file if it does not exist yet
	 */
	public static Boolean createFileIfNotExist(String fileFullPathName) {
		Boolean success = false;
		File file = new File(fileFullPathName);
		// An existing file counts as success and is left untouched.
		if (!file.exists()) {
			try {
				file.createNewFile();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			success = true;
		}
		return success;
	}

	/*
	 * We will pass in the name of the lock file & pass it a time value (in
	 * minutes) to make it expire.
	 */
	public static int createLockFile(String lockFileFullPathName, int warningTimeCounter) {

		// Return 0 if the file was created & handled successfully
		// Return 1 if the lock file exists and has a timestamp less than
		// counter
		// Return 2 if the lock file exists, but is out of sync (longer than
		// counter value)
		int returnCode = 1;

		// Get the current timestamp in seconds
		long epoch = System.currentTimeMillis() / 1000;

		// Open the file
		try {

			File file = new File(lockFileFullPathName);

			if (!file.exists()) {

				// The lock holds its creation time in epoch seconds with no newline, which the
				// branch below parses back.
				file.createNewFile();
				FileWriter fw = new FileWriter(file.getAbsoluteFile());
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(Long.toString(epoch));
				bw.close();

				returnCode = 0;

			} else {

				// Get the content of the lock file
				String myLockFileContents = FileOps.readFileIntoString(lockFileFullPathName).replace("\n", "")
						.replace("\r", "");

				if (Parser.isNonNull(myLockFileContents)) {

					// Compare with the right time limit
					Long timeDelta = epoch - Long.parseLong(myLockFileContents);

					// Integer division counts only whole minutes, and the lock is stale only when
					// that count is strictly greater. Example: written at 1000 and now 1170 gives
					// 170 seconds, which is 2 minutes, so a limit of 2 still returns 1.
					if ((timeDelta / 60) > warningTimeCounter) {

						returnCode = 2;

					} else {

						returnCode = 1;

					}

				} else {

					// The file exists, but it is empty
					returnCode = 2;

				}

			}

		} catch (IOException e) {
			// Any I/O failure here ends the whole JVM with status 1 instead of returning a code.
			e.printStackTrace();

			// Terminate the program at this point
			System.exit(1);
		}

		return returnCode;
	}

	/*
	 * Write the control value into the given file
	 */
	public static Boolean createControlFile(String fullPath, int ctlValue) {

		Boolean returnValue = false;

		// A null path or a negative value writes nothing and returns false. The value is written
		// as decimal digits with no newline, so readControlFile reads it back whole.
		if (fullPath != null && ctlValue >= 0) {

			FileWriter fstream = null;

			try {

				fstream = new FileWriter(fullPath);

				BufferedWriter out = new BufferedWriter(fstream);

				out.write(Integer.toString(ctlValue));

				out.close();

				returnValue = true;

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return returnValue;
	}

	/*
	 * Add a string at the end of each line of a given file
	 */
	public static Boolean addStringToEndOfEachLines(String inFile, String outFile, String addedStr) {

		try {

			// Open the input stream
			FileInputStream fstreamIn = new FileInputStream(inFile);
			FileWriter fstreamOut = new FileWriter(outFile);
			DataInputStream in = new DataInputStream(fstreamIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			BufferedWriter bw = new BufferedWriter(fstreamOut);

			String strLine;
			while ((strLine = br.readLine()) != null) {

				// addedStr goes on every line, the last included, and every line ends with LF.
				bw.write(strLine + addedStr + "\n");

			}
			// Close the file
			br.close();
			bw.close();

			in.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	/*
	 * Parse an input file with fixed column positions & write a tab separated
	 * output file
	 */
	public static Boolean changeColPosIntoTABseparated(String inFile, String outFile, String fieldPos) {
		/*
		 * We expect a single dimension array here with the number of
		 * separators. Be wary of the cases where the header is not the
		 * columns. Also be au courant of the range -- start with 0 or 1?
		 * Finally use the last value of the position array to pad empty spaces
		 * if needed.
		 * 
		 * Let's parse out the array first
		 */
		String[] myFieldsPositions = fieldPos.split("\\|");
		ArrayList<String> myFieldsBoundaries = new ArrayList<String>();

		// The last position is also the width every shorter line is padded to, so spans ending at
		// or before it stay within the line.
		int lineExpectedLength = Parser.returnNumericValue(myFieldsPositions[myFieldsPositions.length - 1]);

		/*
		 * Now we will loop through to get limits for each line position
		 */
		int left = 0;
		int right = 0;
		// Positions are the end offsets of the columns. A leading 0 only sets the start and adds
		// no span, and a position not greater than the one before adds none either. Example:
		// 3|9|15 and 0|3|9|15 both give spans 0-3, 3-9 and 9-15.
		for (String pos : myFieldsPositions) {

			int posValue = Integer.parseInt(pos);

			if (left == 0 && right == 0 && posValue != 0) {

				left = 0;
				right = posValue;

			} else {

				left = right;
				right = posValue;

			}

			if (right > left) {
				myFieldsBoundaries.add(Integer.toString(left) + "-" + Integer.toString(right));
			}

		}

		int lineNumber = 1;

		try {

			// Open the input stream
			FileInputStream fstreamIn = new FileInputStream(inFile);
			FileWriter fstreamOut = new FileWriter(outFile);
			DataInputStream in = new DataInputStream(fstreamIn);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			BufferedWriter bw = new BufferedWriter(fstreamOut);

			String strLine;
			while ((strLine = br.readLine()) != null) {

				// Blank or whitespace-only lines are skipped and produce no output line.
				if (strLine.trim().length() > 0) {

					// If the length is less than the expected length, set
					// padding time

					/*
					 * Example: * Our line is 25 & line is : hi. There were 2
					 * spaces in it like this
					 * 
					 * len("hi. There were 2 spaces in it like this") 25
					 * 
					 * Please note that the substring(pos1,pos2) function is not
					 * inclusive for pos2, so it gets position 0,3 + 4,9 + 10,15
					 * + 16,22 +23,25
					 */

					if (strLine.length() <= lineExpectedLength) {
						int paddingLength = lineExpectedLength - strLine.length();

						for (int i = 1; i <= paddingLength; i++) {
							strLine = strLine + " ";
						}

					}

					// Parse out the string here
					String newLine = "";
					for (String mySpan : myFieldsBoundaries) {

						int leftBound = Integer.parseInt(mySpan.split("-")[0]);
						int rightBound = Integer.parseInt(mySpan.split("-")[1]);

						// Each field is trimmed, and characters past the last span are dropped.
						newLine = newLine + strLine.substring(leftBound, rightBound).trim() + "\t";

					}

					bw.write(newLine + "\n");

				}

				lineNumber++;

			}

			// Close the file
			br.close();
			bw.close();

			in.close();

			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;

	}

}
