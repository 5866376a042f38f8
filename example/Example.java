/*
 * Builds a logger from the toolboxLog bundle and writes an info event with step example. It then
 * connects a separate DBConnector and prints the matching events, one tab-separated line each.
 */
import java.util.ArrayList;

import com.valmetro.sddi.UnifiedToolBoxV2.ApplicationLogging;
import com.valmetro.sddi.UnifiedToolBoxV2.ApplicationLoggingEvent;
import com.valmetro.sddi.UnifiedToolBoxV2.DBConnector;

/**
 * Logs one event to console, file and database, then prints the events read back from the database.
 */
public class Example {

	public static void main(String[] args) {
		ApplicationLogging myLog = new ApplicationLogging("toolboxLog");
		myLog.write("example", "Example run started", "info");
		System.out.println("Log file: " + myLog.getMainLogFullPath());

		DBConnector myDB = new DBConnector("toolboxDB");
		// connect() must run before retrieveLogEvents, which reads through this connector; its
		// result is not checked here.
		myDB.connect();
		ArrayList<ApplicationLoggingEvent> myEvents = ApplicationLoggingEvent.retrieveLogEvents(myDB, 1, "info", "UnifiedToolBoxV2");
		for (ApplicationLoggingEvent myEvent : myEvents) {
			System.out.println(myEvent.eventLogID + "\t" + myEvent.eventDateTime + "\t" + myEvent.eventExecutionStep + "\t" + myEvent.eventDescription);
		}
	}
}
