package com.valmetro.sddi.UnifiedToolBoxV2;

import java.io.FileOutputStream;
import java.io.IOException;

public class ExcelOps {


	/**
	 * convertArrayToSpreadsheetAsTabSeparated() is a crude attempt to setup a simple tab delimited file that Excel can open as a spreadsheet
	 * @param filename the file to create and save this as
	 * @param myDataArray the array containing the data as a two dimensional String[][] array (myDataArray[x][y])
	 */
	public static void convertArrayToSpreadsheetAsTabSeparated(String filename, String[][] myDataArray) {
		
		try {
			FileOutputStream out = new FileOutputStream(filename);
	        for (int x = 0; x < myDataArray.length; x++) {
	            String line = "";
		        for (int y = 0; y < myDataArray[x].length; y++) {
	        		line = line + myDataArray[x][y] + "\t";
	        	}
		        line = line + "\n";
	            out.write(line.getBytes());
	        }
			out.flush();
		    out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
