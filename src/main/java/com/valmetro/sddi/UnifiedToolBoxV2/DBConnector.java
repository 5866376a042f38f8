package com.valmetro.sddi.UnifiedToolBoxV2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * The connector provides functions for connection to the database,
 * handle queries and updates to it, and perform error handling. Since
 * it is rather random/generic, it does not feature standard class 
 * layout as the others
 */
public class DBConnector {
	public String dbProperties; //name of database configuration file
	public String dbName; //name of database 
	public String query; //full query built by DBConnector
	public PreparedStatement stmt; //executable query sent to the database
	public ResultSet rs; //container/results returned by the database
	public Connection conn; //connection to database that may be used (read-only recommended)
	public Boolean connectionError; //An error has occurred either the connection or execution of the query against the database
	public String connectionErrorMessage; //Text of the error that has occured either the connection or execution of the query against the database
	public String callerApplication; // Application that will use the connector
		
	/**
	 * Constructor for the DBConnector class
	 * @param dbPropertiesFile The properties file to open
	 */
	public DBConnector(String dbPropertiesFile){
		this.dbProperties = dbPropertiesFile;
		this.query = null;
		this.stmt = null;
		this.rs = null;
		this.conn = null;
		this.connectionError = false;
		this.connectionErrorMessage = null;
	}

	/**
	 * Connect to the database using the properties file specified. 
	 * Currently supports MySQL, Oracle, and MS SQL databases
	 * @return True if a connection error has occurred, False otherwise
	 */
	public Boolean connect(){
		// connect to database
		ResourceBundle myConfigs = ResourceBundle.getBundle(this.dbProperties);
		this.callerApplication = myConfigs.getString("callerApplication");
		this.dbName = myConfigs.getString("DBname");
		this.connectionError = false;
		
		if(myConfigs.getString("usePool").toLowerCase().equals("false")){
			if(Parser.isNonNull(myConfigs.getString("DBurl")) && myConfigs.getString("DBurl").toLowerCase().contains("mysql")){
				if (connectUsingMySQLdriver(myConfigs.getString("DBurl"), myConfigs.getString("DBuser"), myConfigs.getString("DBpassword"))){
					 this.connectionError = false;
				 }else{
					 this.connectionError = true;
					 this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using MySQL driver";
				 }
			}else if(Parser.isNonNull(myConfigs.getString("DBurl")) && myConfigs.getString("DBurl").toLowerCase().contains("oracle")){
				if (connectUsingOracleDriver(myConfigs.getString("DBurl"), myConfigs.getString("DBuser"), myConfigs.getString("DBpassword"))){
					 this.connectionError = false;
				 }else{
					 this.connectionError = true;
					 this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using Oracle driver";
				 }
			}else if(Parser.isNonNull(myConfigs.getString("DBurl")) && myConfigs.getString("DBurl").toLowerCase().contains("jtds")){
				if (connectUsingJTDSDriver(myConfigs.getString("DBurl"), myConfigs.getString("DBuser"), myConfigs.getString("DBpassword"))){
					this.connectionError = false;
				}else{
					this.connectionError = true;
					this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using MSS/JTDS driver";
				}
			}else{
				this.connectionError = true;
				this.connectionErrorMessage = "What duh? I don't know what driver to use :"+myConfigs.getString("DBurl");
			}
		}else{
			if(connectUsingPooledConnection(myConfigs.getString("DBpool"))){
				this.connectionError = false;
			}else{
				this.connectionError = true;
				this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using pooled connection";
			}
		}
		return this.connectionError;
	}
	
	/**
	 * Connect to the database using the properties file specified. 
	 * Currently supports MySQL, Oracle, and MS SQL databases
	 * @param overrideToPool True forces a pooled connection, False forces a direct driver connection
	 * @return True if a connection error has occurred, False otherwise
	 */
	public Boolean connect(Boolean overrideToPool){
		// connect to database
		ResourceBundle myConfigs = ResourceBundle.getBundle(this.dbProperties);
		this.callerApplication = myConfigs.getString("callerApplication");
		this.dbName = myConfigs.getString("DBname");
		this.connectionError = false;
		
		if(overrideToPool == false){
			if(Parser.isNonNull(myConfigs.getString("DBurl")) && myConfigs.getString("DBurl").toLowerCase().contains("mysql")){
				if (connectUsingMySQLdriver(myConfigs.getString("DBurl"), myConfigs.getString("DBuser"), myConfigs.getString("DBpassword"))){
					 this.connectionError = false;
				 }else{
					 this.connectionError = true;
					 this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using MySQL driver";
				 }
			}else if(Parser.isNonNull(myConfigs.getString("DBurl")) && myConfigs.getString("DBurl").toLowerCase().contains("oracle")){
				if (connectUsingOracleDriver(myConfigs.getString("DBurl"), myConfigs.getString("DBuser"), myConfigs.getString("DBpassword"))){
					 this.connectionError = false;
				 }else{
					 this.connectionError = true;
					 this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using Oracle driver";
				 }
			}else if(Parser.isNonNull(myConfigs.getString("DBurl")) && myConfigs.getString("DBurl").toLowerCase().contains("jtds")){
				if (connectUsingJTDSDriver(myConfigs.getString("DBurl"), myConfigs.getString("DBuser"), myConfigs.getString("DBpassword"))){
					this.connectionError = false;
				}else{
					this.connectionError = true;
					this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using MSS/JTDS driver";
				}
			}else{
				this.connectionError = true;
				this.connectionErrorMessage = "What duh? I don't know what driver to use :"+myConfigs.getString("DBurl");
			}
		}else{
			if(connectUsingPooledConnection(myConfigs.getString("DBpool"))){
				this.connectionError = false;
			}else{
				this.connectionError = true;
				this.connectionErrorMessage += " Error while attempting to connect to database "+myConfigs.getString("DBname")+" using pooled connection";
			}
		}
		return this.connectionError;
	}	
	
	/**
	 * Initiate the connection to a MySQL database
	 * @param dbUrl Connection string to the database
	 * @param dbUser Username used to connect to the database
	 * @param dbPassword Password used to connect to the database
	 * @return False if a connection or execution error has occured
	 */
	private Boolean connectUsingMySQLdriver(String dbUrl, String dbUser, String dbPassword){ 
		try { 
			Class.forName ("com.mysql.jdbc.Driver").newInstance (); 
			this.conn = DriverManager.getConnection (dbUrl, dbUser, dbPassword); 
		}catch (InstantiationException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMySQLdriver() "+e.toString();
			logError("connectUsingMySQLdriver() ", e.toString(), "critical");
		}catch (IllegalAccessException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMySQLdriver() "+e.toString();
			logError("connectUsingMySQLdriver() ", e.toString(), "critical");
		}catch (ClassNotFoundException e){
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMySQLdriver() "+e.toString();
			logError("connectUsingMySQLdriver() ", e.toString(), "critical");
		}catch (SQLException e) {
			System.out.println("Error:");
			System.out.println(e.toString());
			System.out.println("dbProperties:");
			System.out.println(this.dbProperties);
			System.out.println("dbNames:");
			System.out.println(this.dbName);
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMySQLdriver() "+e.toString();
			logError("connectUsingMySQLdriver() ", e.toString(), "critical");
		}
		if(this.connectionError){
			return false;
		}else{
			return true;
		}
	}
		
	/**
	 * Initiate the connection to an Oracle database
	 * @param dbUrl Connection string to the database
	 * @param dbUser Username used to connect to the database
	 * @param dbPassword Password used to connect to the database
	 * @return False if a connection or execution error has occured
	 */
	private Boolean connectUsingOracleDriver(String dbUrl, String dbUser, String dbPassword){
		try { 
			Class.forName ("oracle.jdbc.driver.OracleDriver").newInstance (); 
			this.conn = DriverManager.getConnection (dbUrl, dbUser, dbPassword); 
		}catch (InstantiationException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingOracleDriver() "+e.toString();
			logError("connectUsingOracleDriver() ", e.toString(), "critical");
		}catch (IllegalAccessException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingOracleDriver() "+e.toString();
			logError("connectUsingOracleDriver() ", e.toString(), "critical");
		}catch (ClassNotFoundException e){
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingOracleDriver() "+e.toString();
			logError("connectUsingOracleDriver() ", e.toString(), "critical");
		}catch (SQLException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingOracleDriver() "+e.toString();
			logError("connectUsingOracleDriver() ", e.toString(), "critical");
		}
		if(this.connectionError){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Initiate the connection to an MS SQL database using the jTDS driver
	 * @param dbUrl Connection string to the database
	 * @param dbUser Username used to connect to the database
	 * @param dbPassword Password used to connect to the database
	 * @return False if a connection or execution error has occured
	 */
	private Boolean connectUsingJTDSDriver(String dbUrl, String dbUser, String dbPassword) {
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
			this.conn =DriverManager.getConnection(dbUrl, dbUser, dbPassword);
		}catch (InstantiationException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMSSDriver() "+e.toString();
			logError("connectUsingMSSDiver() ", e.toString(), "critical");
		}catch (IllegalAccessException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMSSDriver() "+e.toString();
			logError("connectUsingMSSDriver() ", e.toString(), "critical");
		}catch (ClassNotFoundException e){
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMSSDriver() "+e.toString();
			logError("connectUsingMSSDriver() ", e.toString(), "critical");
		}catch (SQLException e) {
			this.connectionError = true;
			this.connectionErrorMessage = "connectUsingMSSDriver() "+e.toString();
			logError("connectUsingMSSDriver() ", e.toString(), "critical");
		}
		if(this.connectionError){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Make a pooled database connection from a data source
	 * @param poolName Name of the connection pool
	 * @return False if a connection or execution error has occured
	 */
	private Boolean connectUsingPooledConnection(String poolName){
		Context ctx=null;
		DataSource ds=null;
    	try {
    		//Context getter
    		ctx = new InitialContext ();
			ds = (DataSource) ctx.lookup (poolName);
			this.conn = ds.getConnection ();
		}catch (NamingException e) {
			this.connectionError = true;
			logError("connectUsingPooledConnection()", e.toString(), "critical");
		}catch (SQLException e) {
			this.connectionError = true;
			logError("connectUsingPooledConnection()", e.toString(), "critical");
		}
		if(this.connectionError){
			return false;
		}else{
			return true;
		}
	}
			
	/**
	 * Execute a query to count the records from a specific table of the database
	 * @param myField Field on which the execution will be targeted upon
	 * @param myTable Table whose records are counted
	 * @return Count of records from the table referenced in myTable
	 */
	public long countRecords(String myField, String myTable){
		int count = 0;
		this.query = "SELECT count("+myField+") FROM "+myTable;
		try{
			this.stmt = this.conn.prepareStatement(this.query);
			this.stmt.executeQuery();
			this.rs = this.stmt.getResultSet();
			this.rs.next();
			count = this.rs.getInt(1); 
		}catch(SQLException e){
			logError("countRecords()", e.toString(), "error");
		}
		return count;
	}
	
	/**
	 * Closes each connection object individually
	 * @return False if a connection error has occured
	 */
	public Boolean close(){
		if(this.rs!=null){ try{this.rs.close();} catch(Exception e) { logError("close()", e.toString(), "critical");} this.rs = null; }
		if(this.stmt!=null){try{this.stmt.close();} catch(Exception e){ logError("close()", e.toString(), "critical");} this.stmt=null; }
		if(this.conn!=null){try{this.conn.close();} catch(Exception e){ logError("close()", e.toString(), "critical");} this.conn=null; }
		if(this.connectionError){
			return false;
		}else{
			return true;
		}
	}
		
	/**
	 * Append a logical operator and an SQL parameter to any query built by the connector. Ensure that the query is not null
	 * @param logicalOperator Logical operator to join the query to the parameter clause
	 * @param parameter SQL parameter to be appended to the query
	 */
	public void addWhereParam(String logicalOperator, String parameter){
		if(parameter!=null){
			if(this.query.contains("WHERE")){
				this.query += " "+logicalOperator+" "+parameter;
			}else{
				this.query += " WHERE "+parameter;
			}
		}
	}
	
	/**
	 * Execute a user provided SQL query through the DBConnector
	 * @param sqlcmd SQL command to be executed by the DBConnector
	 * @return False if a connection error has occurred
	 */
	public Boolean runQuickUpdate(String sqlcmd){
		try{
			this.query = sqlcmd;
			this.stmt = this.conn.prepareStatement(this.query);
			this.stmt.execute();
			this.stmt.close();
		}catch(SQLException e){
			logError("runQuickUpdate()", e.toString(), "error");
		}
		if(this.connectionError){
			return false;
		}else{
			return true;
		}
	}

	
	/**
	 * Generic method to send the error to the Application Logger
	 * @param methodName Name of the method that has failed
	 * @param exception The exception message that was generated 
	 * @param errorCode Level of severity of the error code used by the Application Logger
	 */
	private void logError(String methodName, String exception, String errorCode){
		this.connectionError = true;
		this.connectionErrorMessage = "Method "+methodName+" failed with the following exception: "+exception;
		
		ApplicationLogging myErrorLog = new ApplicationLogging(this);
		myErrorLog.write(null, exception, errorCode);
	}
	
	/**
	 * @return the dbProperties
	 */
	public String getDbProperties() {
		return dbProperties;
	}

	/**
	 * @param dbProperties the dbProperties to set
	 */
	public void setDbProperties(String dbProperties) {
		this.dbProperties = dbProperties;
	}

	/**
	 * @return the query
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query the query to set
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return the stmt
	 */
	public PreparedStatement getStmt() {
		return stmt;
	}

	/**
	 * @param stmt the stmt to set
	 */
	public void setStmt(PreparedStatement stmt) {
		this.stmt = stmt;
	}

	/**
	 * @return the rs
	 */
	public ResultSet getRs() {
		return rs;
	}

	/**
	 * @param rs the rs to set
	 */
	public void setRs(ResultSet rs) {
		this.rs = rs;
	}

	/**
	 * @return the conn
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * @param conn the conn to set
	 */
	public void setConn(Connection conn) {
		this.conn = conn;
	}

	/**
	 * @return the connectionError
	 */
	public Boolean getConnectionError() {
		return connectionError;
	}

	/**
	 * @param connectionError the connectionError to set
	 */
	public void setConnectionError(Boolean connectionError) {
		this.connectionError = connectionError;
	}

	/**
	 * @return the connectionErrorMessage
	 */
	public String getConnectionErrorMessage() {
		return connectionErrorMessage;
	}

	/**
	 * @param connectionErrorMessage the connectionErrorMessage to set
	 */
	public void setConnectionErrorMessage(String connectionErrorMessage) {
		this.connectionErrorMessage = connectionErrorMessage;
	}


	/**
	 * @return the callerApplication
	 */
	public String getCallerApplication() {
		return callerApplication;
	}


	/**
	 * @param callerApplication the callerApplication to set
	 */
	public void setCallerApplication(String callerApplication) {
		this.callerApplication = callerApplication;
	}
}
