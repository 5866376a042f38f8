package com.valmetro.sddi.UnifiedToolBoxV2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

public class FTP {
	
    /**
     * sendFile() uploads a file over FTP
     * @param myLog the log to write errors to
     * @param server the FTP server
     * @param userName the FTP user name
     * @param password the FTP password
     * @param fileName the name of the file to send
     * @param remotePath the remote directory, prefixed to the file name
     * @param localPath the local directory, prefixed to the file name
     * @param fileType "ascii" or "binary"
     * @return true on success, false if an I/O error occurred or the server did not store the file
     */
	public static Boolean sendFile(ApplicationLogging myLog, String server, String userName, String password, String fileName, String remotePath, String localPath, String fileType) {
		Boolean success = true;
		FTPClient client = new FTPClient();
		FileInputStream fis = null;

	    try {
	        client.connect(server);
	        client.login(userName, password);
	        fis = new FileInputStream(localPath + fileName);
	        if (fileType.toLowerCase().equals("ascii")) {
	        	client.setFileType(FTPClient.ASCII_FILE_TYPE);
	        } else if (fileType.toLowerCase().equals("binary")){
	        	client.setFileType(FTPClient.BINARY_FILE_TYPE);
	        }
	        success = client.storeFile(remotePath + fileName, fis);
	        client.logout();
	    } catch (IOException e) {
	    	myLog.write(e);
	       success = false;
	    } finally {
	        try {
	            if (fis != null) {
	                fis.close();
	            }
	            client.disconnect();
	        } catch (IOException e) {
	        	myLog.write(e);
	        	success = false;
	        }
	    }
		return success;
	}
	
	
    /**
     * retrieveFile() retrieves an individual file from an FTP
     * @param myLog the log to write errors and debug output to
     * @param server the FTP server
     * @param userName the FTP user name
     * @param password the FTP password
     * @param fileName the name of the file to retrieve
     * @param remotePath the remote directory, prefixed to the file name
     * @param localPath the local directory, prefixed to the file name
     * @param fileType "ascii" or "binary"
     * @param verbose true to log the transfer and the server reply code
     * @return true on success, false if an I/O error occurred or the server did not send the file
	 * @see ApplicationLogging
	 */
	public static Boolean retrieveFile(ApplicationLogging myLog, String server, String userName, String password, String fileName, String remotePath, String localPath, String fileType, Boolean verbose) {
		Boolean success = true;
		FTPClient client = new FTPClient();
	    FileOutputStream fos = null;
	    
	    try {
	    	client.connect(server);
	        client.login(userName, password);
	        fos = new FileOutputStream(localPath + fileName);
	        if (fileType.toLowerCase().equals("ascii")) {
	        	client.setFileType(FTPClient.ASCII_FILE_TYPE);
	        } else if (fileType.toLowerCase().equals("binary")){
	        	client.setFileType(FTPClient.BINARY_FILE_TYPE);
	        }
	        success = client.retrieveFile(remotePath + fileName, fos);
			if (verbose) {
				myLog.write("*", "retrieveFile() retrieved file " + remotePath + fileName + " from " + server + " to " + localPath + fileName, "debug");
				myLog.write("*", "retrieveFile() got reply from FTP server : " + client.getReplyCode(), "debug");
			}

	    } catch (IOException e) {
	    	myLog.write(e);
	       success = false;
	    } finally {
	        try {
	            if (fos != null) {
	                fos.close();
	            }
	            client.disconnect();
	        } catch (IOException e) {
	        	myLog.write(e);
	        	success = false;
	        }
	    }
		return success;
	}
	
}
