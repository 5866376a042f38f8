package com.valmetro.sddi.UnifiedToolBoxV2;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DBConnectorUtil {
	
	
	/**
	 * listAllTablesInDB() returns an ArrayList<String> of tables in the MySQL database provided with the top level
	 * properties files
	 * @param dbPropertiesFile a file containing the database connection props
	 * @return tableList an ArrayList containing the names of each table in the specified database
	 */
	public static ArrayList<String> listAllTablesInDB(String dbPropertiesFile) {
		
		ArrayList<String> tableList = new ArrayList<String>();
		
		//---database connection---//
		DBConnector myDB = new DBConnector(dbPropertiesFile);
		myDB.connect();
		
		try {
			myDB.query = "Show tables;";
			myDB.stmt = myDB.conn.prepareStatement(myDB.query);
			myDB.stmt.executeQuery();
			myDB.rs = myDB.stmt.getResultSet();
			while (myDB.rs.next()) {
				tableList.add(myDB.rs.getString(1));
			}
			myDB.close();
		} catch (Exception e) {
			e.printStackTrace();
			myDB.close();
		}
		
		return tableList;
	}
	

	/**
	 * runSimpleUpdate() runs the sqlcmd against the database
	 * @param dbPropertiesFile a file containing the database connection props
	 * @param sqlcmd a String representing the SQL command to run against the database
	 */
	public static void runSimpleUpdate(String dbPropertiesFile, String sqlcmd) {
		//---database connection---//
		DBConnector myDBConnection = new DBConnector(dbPropertiesFile);
		myDBConnection.connect();
		
		try {
			myDBConnection.stmt = myDBConnection.conn.prepareStatement(sqlcmd);
			myDBConnection.stmt.executeUpdate();
			myDBConnection.close();			
		} catch (Exception e) {
			
			myDBConnection.close();
			
			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDBConnection);
			myErrorLog.writeLowLevelError("runSimpleUpdate() " + e.toString(), "critical");

		}
	}
	
	
	/**
	 * getCurrentAutoIncrementValue() returns the current auto increment value for the given database, table, as a long
	 * @param dbPropertiesFile a file containing the database connection props
	 * @param databaseName the name of the database to query
	 * @param tableName the name of the table to query in the database
	 * @return autoIncrement the current value of the auto increment field
	 */
	public static long getCurrentAutoIncrementValue(String dbPropertiesFile, String databaseName, String tableName) {
		
		long autoIncrement = -1;
		
		// ---database connection---//
		DBConnector myDB = new DBConnector(dbPropertiesFile);
		
		try {
			myDB.connect();
			myDB.query = "SELECT `AUTO_INCREMENT` FROM  INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?;";
			myDB.stmt = myDB.conn.prepareStatement(myDB.query);
			myDB.stmt.setString(1, databaseName);
			myDB.stmt.setString(2, tableName);
			myDB.stmt.executeQuery();
			myDB.rs = myDB.stmt.getResultSet();
			myDB.rs.next();
			autoIncrement = myDB.rs.getLong("AUTO_INCREMENT");
			myDB.close();
		} catch (Exception e) {
			
			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDB);
			myErrorLog.writeLowLevelError("getCurrentAutoIncrementValue() " + e.toString(), "critical");
			
			myDB.close();
		}
		
		return autoIncrement;
	}

	
	/**
	 * getCreateTable() returns the SQL used to create the database table as a string
	 * @param dbPropertiesFile a file containing the database connection props
	 * @param databaseName the name of the database to query
	 * @param tableName the name of the table to query in the database
	 * @return tableCreateScript a string containing the SQL needed to recreate the table
	 */
	public static String getCreateTable(String dbPropertiesFile, String databaseName, String tableName) {
		
		String tableCreateScript = "";
		
		// ---database connection---//
		DBConnector myDB = new DBConnector(dbPropertiesFile);
		
		try {
			myDB.connect();
			myDB.query = "show create table " + tableName;
			myDB.stmt = myDB.conn.prepareStatement(myDB.query);
			myDB.stmt.executeQuery();
			myDB.rs = myDB.stmt.getResultSet();
			myDB.rs.next();
			tableCreateScript = myDB.rs.getString(2);
			myDB.close();
		} catch (Exception e) {
			
			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDB);
			myErrorLog.writeLowLevelError("getCreateTable() " + e.toString(), "critical");
			
			myDB.close();
		}
		
		return tableCreateScript;
	}
	
	
	
	
	/**
	 * getTableChecksum() calculates the table checksum within the MySQL database for a given table in the the given database, returns
	 * that value.
	 * @param dbPropertiesFile a file containing the database connection props
	 * @param tableName the table you wish to check
	 * @return tableChecksum a long int representing the table checksum
	 */
	public static long getTableChecksum(String dbPropertiesFile, String tableName) {
		
		long tableChecksum = -1;
		
		// ---database connection---//
		DBConnector myDB = new DBConnector(dbPropertiesFile);
		
		try {
			myDB.connect();
			myDB.query = "CHECKSUM TABLE " + tableName;
			myDB.stmt = myDB.conn.prepareStatement(myDB.query);
			myDB.stmt.executeQuery();
			myDB.rs = myDB.stmt.getResultSet();
			myDB.rs.next();
			tableChecksum = myDB.rs.getLong(2);
			myDB.close();
		} catch (Exception e) {
			
			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDB);
			myErrorLog.writeLowLevelError("getTableChecksum() " + e.toString(), "critical");
			
			myDB.close();
		}
		
		return tableChecksum;
	}	
	
	
    /**
     * countRecords() counts the values of the given field in the given table and returns that
     * number of records.
     * @param dbPropertiesFile a file containing the database connection props
     * @param myField the name of the field to count records from
     * @param myTable the name of the table where the field resides
     * @return count the number of records selected with the query
     */
	public static long countRecords(String dbPropertiesFile, String myField, String myTable) {
		
		long count = -1;
		
		//---database connection---//
		DBConnector myDBConnection = new DBConnector(dbPropertiesFile);

		try {
	    	myDBConnection.connect();
	    	myDBConnection.query = "SELECT count(" + myField + ") FROM " + myTable;

			myDBConnection.stmt = myDBConnection.conn.prepareStatement(myDBConnection.query);
			myDBConnection.rs = myDBConnection.stmt.executeQuery();
			myDBConnection.rs.next();
			count = myDBConnection.rs.getLong(1);
			myDBConnection.close();
		} catch (Exception e) {
			
			myDBConnection.close();
			
			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDBConnection);
			myErrorLog.writeLowLevelError("countRecords() " + e.toString(), "critical");
	
		}
		return count;
	}
	
	
    /**
     * loadDataInFile() runs the commandString as a MySQL load data in file command to populate tables with lines in a file
     * @param  dbPropertiesFile the properties files holding details for the database connection in use
     * @param  file the file to be loaded into the database
     * @param  table the table to load the file into 
     * @param  characterSet the character set to use, please consult MySQL docs
     * @param  fields a comma separated string of fields (note: these must be unqoted and match names of fields in the database)
     * @param  ignoreLines the number of lines at the beginning of the file to ignore (0 none, 1 ignores first line, etc...)
     * @return a boolean true for successful load, false for failure
     */
	public static Boolean loadDataInFile(String dbPropertiesFile, String file, String table, String characterSet, String fields, int ignoreLines) {
		
		if (!Parser.isNonNull(characterSet)) {
			characterSet = " default ";
		}

		//---database connection---//
		DBConnector myDBConnection = new DBConnector(dbPropertiesFile);
		myDBConnection.connect();
		
		try {

			PreparedStatement stmt = null;
			String sqlcmd = "";
			
			sqlcmd = "LOAD DATA LOCAL INFILE '" + file + "' INTO TABLE " + table + " CHARACTER SET " + characterSet + " FIELDS TERMINATED BY '\t' LINES TERMINATED BY '\n' IGNORE " + ignoreLines + " LINES (" + fields + ");";
	
			stmt = myDBConnection.conn.prepareStatement(sqlcmd);
			stmt.executeUpdate();
			myDBConnection.close();
			
		} catch (Exception e) {
			myDBConnection.connectionError = true;

			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDBConnection);
			myErrorLog.writeLowLevelError("loadDataInFile() " + e.toString(), "critical");
			myDBConnection.close();
		}
		
		// Check for data entry problems
		if (myDBConnection.getConnectionError()) {
			return false;
		} else {
			return true;
		}		
	}
	

	/**
	 * returnColumnNames() takes in an instance of ResultSet and returns the column names associated with that result set
	 *  @param myResultSet the ResultSet whose column names are read
	 *  @return myColumns a Set of type String containing the column names in the ResultSet
	 */
	public static Set<String> returnColumnNames(ResultSet myResultSet) {
		Set<String> myColumns = new HashSet<String>();
		ResultSetMetaData meta;
		try {
			meta = myResultSet.getMetaData();
			int numCol = meta.getColumnCount();
			for (int i = 1; i < numCol + 1; i++) {
				myColumns.add(meta.getColumnName(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return myColumns;
	}
	
	
	/**
     * indexMySQLtable() is a method that drops or adds indexes to a MySQL database table as specified
     * @param dbPropertiesFile a String containing the database connection props
     * @param operation operation, either "add" or "drop"
	 * @param tableName the table to work on
	 * @param indexName the unqualified name of the index to be added
	 * @param fieldName the name of the field on which the index should be placed
     * @return true if successful contact in the database, false if exception raised 
     */		
	public static Boolean indexMySQLtable(String dbPropertiesFile, String operation, String tableName, String indexName, String fieldName) {

		// ---database connection---//
		DBConnector myDB = new DBConnector(dbPropertiesFile);
		
		try {
			myDB.connect();
			String sqlcmd = "";
			ResultSet rs = null;
			int count = 0;
			PreparedStatement stmt = null;
			
			//operation
			if (operation.equals("drop")) {
				sqlcmd = "SELECT COUNT(1) FROM INFORMATION_SCHEMA.STATISTICS WHERE table_schema = ? AND table_name = ? AND index_name = ?";
				stmt = myDB.conn.prepareStatement(sqlcmd);
				stmt.setString(1,myDB.dbName);
				stmt.setString(2,tableName);
				stmt.setString(3,indexName);
				stmt.executeQuery();
				rs = stmt.getResultSet();
				rs.next();
				count = rs.getInt(1);
				if (count == 1) {
					sqlcmd = "DROP INDEX " + indexName + " ON " + tableName;
					stmt = myDB.conn.prepareStatement(sqlcmd);
					stmt.executeUpdate();
				}
			} else if (operation.equals("add")) {
				sqlcmd = "SELECT COUNT(1) FROM INFORMATION_SCHEMA.STATISTICS WHERE table_schema = ? AND table_name = ? AND index_name = ?";
				stmt = myDB.conn.prepareStatement(sqlcmd);
				stmt.setString(1,myDB.dbName);
				stmt.setString(2,tableName);
				stmt.setString(3,indexName);
				stmt.executeQuery();
				rs = stmt.getResultSet();
				rs.next();
				count = rs.getInt(1);
				if (count == 0) {
					sqlcmd = "CREATE INDEX " + indexName + " ON " + tableName + " (" + fieldName + ")";
					stmt = myDB.conn.prepareStatement(sqlcmd);
					stmt.executeUpdate();
				}
			}
			
			// clean up and set to null
			myDB.close();
	    	rs = null;
	    	stmt = null;
			myDB.conn = null;
			
			return true;
		} catch (Exception e) {
			
			// Logging
			ApplicationLogging myErrorLog = new ApplicationLogging(myDB);
			myErrorLog.writeLowLevelError("indexMySQLtable() " + e.toString(), "critical");
			myDB.close();
			
			return false;
		}
	}
	
	//___*End Class*___//
}
