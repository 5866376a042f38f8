/*
 * Logs events to up to three sinks, each switched by a flag that a constructor sets: the console,
 * a "log" database table and an appended text file. The bundle constructor reads the flags, event
 * source, database bundle name and an OS-specific base path from a ResourceBundle, while the
 * connector constructor turns on the screen and, when connected, the database. Every write
 * overload runs the sinks in the order screen, database, file. Most database writes open a fresh
 * DBConnector from dbProperties per call, but writeLowLevelError reuses the connector given to the
 * constructor. When eventSource is null, a write replaces it with a placeholder that later calls
 * keep.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ResourceBundle;

public class ApplicationLogging {

	/**
	 * Base name of the resource bundle that the first constructor loads.
	 */
	private String loggingProperties = null;
	private Boolean writeLogToFile = null;
	private Boolean writeLogToScreen = null;
	private Boolean writeLogToDB = null;
	private String logFileFullPath = null;
	private String eventSource = null;
	private String dbProperties = null;
	/**
	 * Stays null for bundle-built loggers, so writeLowLevelError writes nothing to the database
	 * for them.
	 */
	private DBConnector dbConnect = null;
	
	private String toolBasePath = null;
	private String mainLogFullPath = null;
	private String errorLogFullPath = null;

	//constructor
	public ApplicationLogging(String myProperties) {
		loggingProperties = myProperties;
		
		// getBundle throws MissingResourceException when no bundle matches, and so does getString
		// for a missing key, so every key read below must exist in the bundle.
		ResourceBundle myConfigs = ResourceBundle.getBundle(loggingProperties);
		// parseBoolean gives true only for "true" in any case; anything else, such as "yes" or
		// "1", turns the sink off.
		this.writeLogToFile = Boolean.parseBoolean(myConfigs.getString("LOG_writeToFile"));
		this.writeLogToScreen = Boolean.parseBoolean(myConfigs.getString("LOG_writeToScreen"));
		this.writeLogToDB = Boolean.parseBoolean(myConfigs.getString("LOG_writeToDB"));			

		// Any os.name containing "windows" in any case selects the Win keys, and every other
		// system uses the Nix keys.
		if (System.getProperty("os.name").toUpperCase().contains("WINDOWS")) {
			this.setToolBasePath(myConfigs.getString("toolBasePathWin"));
			// The parts are joined with no separator added, so the base path must end with one.
			// With base "/opt/tool/", LOG_MainLog "main" and stamp S, the file is
			// "/opt/tool/main_S.log", and a new stamp gives a new file.
			this.setMainLogFullPath(myConfigs.getString("toolBasePathWin")+myConfigs.getString("LOG_MainLog")+"_"+DateUtils.getDateStamp()+".log");
			// Unlike the main log, the error log gets no date stamp and no extension.
			this.setErrorLogFullPath(myConfigs.getString("toolBasePathWin")+myConfigs.getString("LOG_ErrorLog"));
		}
		else {
			this.setToolBasePath(myConfigs.getString("toolBasePathNix"));
			this.setMainLogFullPath(myConfigs.getString("toolBasePathNix")+myConfigs.getString("LOG_MainLog")+"_"+DateUtils.getDateStamp()+".log");
			this.setErrorLogFullPath(myConfigs.getString("toolBasePathNix")+myConfigs.getString("LOG_ErrorLog"));			
		}

		this.eventSource = myConfigs.getString("LOG_eventSource");
		this.dbProperties = myConfigs.getString("LOG_dbProperties");
		this.dbConnect = null;
	}

	//constructor
	public ApplicationLogging(DBConnector myDBconnection) {
		// Only screen and DB output are on here, DB output only while the connector holds a
		// connection, through the connector's own bundle. The log file paths stay null, so the
		// file branches never run for this logger.
		this.logFileFullPath = null;
		this.writeLogToFile = false;
		this.writeLogToScreen = true;
		this.writeLogToDB = myDBconnection.conn != null;
		this.dbConnect = myDBconnection;
		this.dbProperties = myDBconnection.getDbProperties();

		// A null caller name leaves eventSource null, and the first database write then turns it
		// into "unknown".
		if (Parser.isNonNull(myDBconnection.getCallerApplication())) {
			this.eventSource = myDBconnection.getCallerApplication();
		}
		else {
			this.eventSource = null;
		}
	}
	

	/**
	 * The screen line prints even when the description is null, but the database row needs both
	 * the description and the code to be non-null. A null step becomes "" only inside the screen
	 * and file branches, so with the screen off the database receives a null step.
	 */
	public void write(String myEventExecutionStep, String myEventDescription, String myEventCode) {
		
		//write to screen
		if (this.writeLogToScreen) {
			if (Parser.isNull(myEventExecutionStep)) { myEventExecutionStep = ""; }
			System.out.println(DateUtils.getDateTime() + " " + myEventExecutionStep + " " + myEventDescription);
		}
		
		
		//write to DB log
		if (this.writeLogToDB && Parser.isNonNull(myEventDescription) && Parser.isNonNull(myEventCode)) {
			DBConnector myDB = new DBConnector(this.dbProperties);
			// Each call opens and closes its own connection, so frequent logging costs one connect
			// per event.
			myDB.connect();

			// The placeholder is stored in the field, so later calls on this logger keep
			// "unknown".
			if (Parser.isNull(this.eventSource)) { this.eventSource = "unknown"; }
			
			// now() is evaluated by the database, so the row time comes from the database server,
			// not from this JVM.
			myDB.query = "INSERT INTO log (EventDateTime,EventExecutionStep,EventDescription, EventSource, EventCode) VALUES (now(),?,?,?,?)";
			try {
				myDB.stmt = myDB.conn.prepareStatement(myDB.query);
				myDB.stmt.setString(1, myEventExecutionStep);
				myDB.stmt.setString(2, myEventDescription);
				myDB.stmt.setString(3, this.eventSource);
				myDB.stmt.setString(4, myEventCode);			
				myDB.stmt.executeUpdate();
				
				myDB.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				myDB.close();
			}
			myDB.close();				
		}
		
		
		//write to text file
		if (this.writeLogToFile && Parser.isNonNull(this.getMainLogFullPath())) {
			if (Parser.isNull(myEventExecutionStep)) { myEventExecutionStep = ""; }
			FileWriter fstream;
			try {
				// Append mode opens the file, adds one line and closes it on every call. For
				// example, code "E1", step "load" and description "done" give "<datetime> [E1]
				// load done" ending in CRLF.
				fstream = new FileWriter(this.getMainLogFullPath(), true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(DateUtils.getDateTime() + " [" + myEventCode + "] " + myEventExecutionStep + " " + myEventDescription + "\r\n");
				out.close();
				}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}		
		}
	

	/**
	 * Same sinks as the three-argument write, but the row stores SQL null for EventExecutionStep
	 * and the screen and file lines carry no step.
	 */
	public void write(String myEventDescription, String myEventCode) {

		//write to screen
		if (this.writeLogToScreen) {
			System.out.println(DateUtils.getDateTime() + " " + myEventDescription);
		}
		
		//write to DB log
		if (this.writeLogToDB && Parser.isNonNull(myEventDescription) && Parser.isNonNull(myEventCode)) {
			DBConnector myDB = new DBConnector(this.dbProperties);
			myDB.connect();

			if (Parser.isNull(this.eventSource)) { this.eventSource = "unknown"; }
			
			myDB.query = "INSERT INTO log (EventDateTime,EventExecutionStep,EventDescription, EventSource, EventCode) VALUES (now(),null,?,?,?)";
			try {
				myDB.stmt = myDB.conn.prepareStatement(myDB.query);
				myDB.stmt.setString(1, myEventDescription);
				myDB.stmt.setString(2, this.eventSource);
				myDB.stmt.setString(3, myEventCode);			
				myDB.stmt.executeUpdate();
				
				myDB.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				myDB.close();
			}
			myDB.close();				
		}
		
		
		//write to text file
		if (this.writeLogToFile && Parser.isNonNull(this.getMainLogFullPath())) {
			FileWriter fstream;
			try {
				fstream = new FileWriter(this.getMainLogFullPath(), true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(DateUtils.getDateTime() + " [" + myEventCode + "] " + myEventDescription + "\r\n");
				out.close();
				}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Logs under the fixed code "critical", with the method name from Utilities as the step and
	 * the exception text from Utilities.getException as the description. The screen line prints
	 * even for a null exception, and only the database branch checks for one.
	 */
	public void write(Exception myException) {
	
		//write to screen
		if (this.writeLogToScreen) {
			System.out.println(DateUtils.getDateTime() + " CRITICAL ERROR in method " + Utilities.getCallingMethodName() + ": " + Utilities.getException(myException));
		}
		
		//write to DB log
		if (this.writeLogToDB && myException != null) {
			DBConnector myDB = new DBConnector(this.dbProperties);
			myDB.connect();

			if (Parser.isNull(this.eventSource)) { this.eventSource = "unknown"; }
			
			myDB.query = "INSERT INTO log (EventDateTime,EventExecutionStep,EventDescription, EventSource, EventCode) VALUES (now(),?,?,?,?)";
			try {
				myDB.stmt = myDB.conn.prepareStatement(myDB.query);
				myDB.stmt.setString(1, Utilities.getCallingMethodName());
				myDB.stmt.setString(2, Utilities.getException(myException));
				myDB.stmt.setString(3, this.eventSource);
				myDB.stmt.setString(4, "critical");			
				myDB.stmt.executeUpdate();
				
				myDB.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				myDB.close();
			}
			myDB.close();				
		}

		
		//write to text file
		if (this.writeLogToFile && Parser.isNonNull(this.getMainLogFullPath())) {
			FileWriter fstream;
			try {
				fstream = new FileWriter(this.getMainLogFullPath(), true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(DateUtils.getDateTime() + " [CRITICAL] " + Utilities.getCallingMethodName() + " " + Utilities.getException(myException) + "\r\n");
				out.close();
				}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Builds a new logger from the named bundle on every call, then runs the same screen, database
	 * and file steps as write(Exception) using that logger's flags and paths.
	 */
	public static void write(Exception myException, String myProperties) {
		ApplicationLogging myLogger = new ApplicationLogging(myProperties);
		
		//write to screen
		if (myLogger.writeLogToScreen) {
			System.out.println(DateUtils.getDateTime() + " CRITICAL ERROR in method " + Utilities.getCallingMethodName() + ": " + Utilities.getException(myException));
		}
		
		//write to DB log
		if (myLogger.writeLogToDB && myException != null) {
			DBConnector myDB = new DBConnector(myLogger.dbProperties);
			myDB.connect();

			if (Parser.isNull(myLogger.eventSource)) { myLogger.eventSource = "unknown"; }
			
			myDB.query = "INSERT INTO log (EventDateTime,EventExecutionStep,EventDescription, EventSource, EventCode) VALUES (now(),?,?,?,?)";
			try {
				myDB.stmt = myDB.conn.prepareStatement(myDB.query);
				myDB.stmt.setString(1, Utilities.getCallingMethodName());
				myDB.stmt.setString(2, Utilities.getException(myException));
				myDB.stmt.setString(3, myLogger.eventSource);
				myDB.stmt.setString(4, "critical");			
				myDB.stmt.executeUpdate();
				
				myDB.close();
			}
			catch (Exception e) {
				e.printStackTrace();
				myDB.close();
			}
			myDB.close();				
		}

		
		//write to text file
		if (myLogger.writeLogToFile && Parser.isNonNull(myLogger.getMainLogFullPath())) {
			FileWriter fstream;
			try {
				fstream = new FileWriter(myLogger.getMainLogFullPath(), true);
				BufferedWriter out = new BufferedWriter(fstream);
				out.write(DateUtils.getDateTime() + " [CRITICAL] " + Utilities.getCallingMethodName() + " " + Utilities.getException(myException) + "\r\n");
				out.close();
			}
			catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}	
	
	
	/**
	 * Prints to the console whatever writeLogToScreen holds, writes no file, and sends the row
	 * through the connector held in dbConnect.
	 */
	public void writeLowLevelError(String myEventDescription, String myEventCode) {
		
		//write to screen
		System.out.println(DateUtils.getDateTime() + " " + myEventDescription);

		// The placeholder is set before the connection check, so it sticks even when nothing
		// reaches the database.
		if (Parser.isNull(this.eventSource)) { this.eventSource = "unknown (low-level error)"; }

		
		//write to DB using the connection passed to the constructor, while it is still open. The
		//connection stays open for its owner to close.
		if (this.dbConnect != null && this.dbConnect.conn != null) {

			if (Parser.isNonNull(myEventDescription) && Parser.isNonNull(myEventCode)) {
				// The column list leaves out EventExecutionStep, so that column takes its table
				// default.
				this.dbConnect.query = "INSERT INTO log (EventDateTime,EventDescription, EventSource, EventCode) VALUES (now(),?,?,?)";
				try {
					this.dbConnect.stmt = this.dbConnect.conn.prepareStatement(this.dbConnect.query);
					this.dbConnect.stmt.setString(1, myEventDescription);
					this.dbConnect.stmt.setString(2, this.eventSource);
					this.dbConnect.stmt.setString(3, myEventCode);			
					this.dbConnect.stmt.executeUpdate();
					
					this.dbConnect.stmt.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}	
		}
	}

	public String getMainLogFullPath() {
		return mainLogFullPath;
	}

	public void setMainLogFullPath(String mainLogFullPath) {
		this.mainLogFullPath = mainLogFullPath;
	}

	public String getErrorLogFullPath() {
		return errorLogFullPath;
	}

	public void setErrorLogFullPath(String errorLogFullPath) {
		this.errorLogFullPath = errorLogFullPath;
	}

	public String getToolBasePath() {
		return toolBasePath;
	}

	public void setToolBasePath(String basePath) {
		this.toolBasePath = basePath;
	}
}
