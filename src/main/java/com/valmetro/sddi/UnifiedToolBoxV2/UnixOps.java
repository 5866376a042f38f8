/*
 * Counts running processes by scanning each line of ps -ef output for a substring, keeping no
 * state between calls.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UnixOps {

	public static int countInstancesOfProcessByName(String processName) {
		int countProcesses=0;
		try{
			Process ps = Runtime.getRuntime().exec("ps -ef");
			BufferedReader is = new BufferedReader(new InputStreamReader(ps.getInputStream()));
			String line;
			
			while((line = is.readLine()) != null){
				// Any line containing the name counts, including matches in arguments or longer
				// process names; an IOException returns -1.
				if(line.contains(processName)){
					countProcesses++;
				}
			}
			is.close();
			return countProcesses;
		}
		catch(IOException e){
			e.printStackTrace();
		}
		return -1;
	}
	
}
