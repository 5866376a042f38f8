-- Table written by ApplicationLogging and the view read by ApplicationLoggingEvent.retrieveLogEvents.
CREATE TABLE IF NOT EXISTS log (
	EventLogID BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	EventDateTime DATETIME NOT NULL,
	EventExecutionStep VARCHAR(255) NULL,
	EventDescription TEXT NOT NULL,
	EventSource VARCHAR(255) NOT NULL,
	EventCode VARCHAR(50) NOT NULL
);

CREATE OR REPLACE VIEW EventLog AS
	SELECT EventLogID, EventDateTime, EventExecutionStep, EventDescription, EventSource, EventCode FROM log;
