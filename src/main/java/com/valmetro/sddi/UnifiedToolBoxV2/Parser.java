/*
 * Static helpers that check, convert and format values taken from parsed text records: null and
 * blank tests, ID pattern checks, numeric parsing that strips non-digits, tab-split field arrays,
 * range and percentage comparisons, and reading a whole stream into a string. The methods hold no
 * state and can be called in any order. Several build on isNonNull(String), which treats an empty
 * string the same as null.
 */
package com.valmetro.sddi.UnifiedToolBoxV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class Parser {

	//returns true if value is not null
	public static Boolean isNonNull(Short myShort){
		Boolean returnValue = false;
		if(myShort != null){
			returnValue = true;
		}
		return returnValue;
	}
	
	//returns false if value is not null and true if null
	public static Boolean isNull(Short myShort){
		if(isNonNull(myShort)){
			return false;
		}
		return true;
	}
	
	public static int returnNumericValueOfBoolean(Boolean myBoolean){
		if(myBoolean == true){
			return 1;
		}
		return 0;
	}
	
	//returns true if the string is a TID
	public static boolean isTID(String tid){
		// matches needs the whole string to fit, so only a t or T followed by exactly six digits
		// passes; "T1234567" or " t123456" fails.
		if(tid.matches("[tT][0-9][0-9][0-9][0-9][0-9][0-9]")){
			return true;
		}
		else return false;
	}
	
	//returns true if the string is a XID
	public static boolean isXID(String xid){
		if(xid.matches("[xX][0-9][0-9][0-9][0-9][0-9][0-9]")){
			return true;
		}
		else return false;
	}
	
	//returns up to the first space, or the whole value if there is no space in it
		public static String chopAtFirstSpace(String myString){
			
			if(myString.indexOf(" ") == -1){
				return myString;
			}
			else{
				return myString.substring(0, myString.indexOf(" "));
			}
		}
		//pad String with 0s to fill length
		public static String leftPadWithZeros(String myString, int length){
			if(myString.length() > length){
				return null;
			}
			else{
				// Prepending 28 zeros and then keeping the last length characters pads on the
				// left, e.g. "42" with length 5 becomes "00042"; input longer than length gives
				// null instead of being cut.
				myString = "0000000000000000000000000000"+myString;
				return myString.substring(myString.length() - length);
			}
		}
	public static Boolean isNull(String myString){
		if(isNonNull(myString)){
			return false;
			}
		return true;
	}
	public static Boolean isNonNull(String myString){
		Boolean returnValue = false;
		if(myString != null){
			// An empty string counts as null here, so isNull("") is true, while a string of spaces
			// still counts as non-null.
			if(!(myString.equals(""))){
			returnValue = true;
			}
		}
		return returnValue;
	}
	
	public static Boolean isNull(Date myDate){
		if(isNonNull(myDate)){
			return false;
		}
		return true;
	}
	
	public static Boolean isNonNull(Date myDate){
		Boolean returnValue = false;
		if(myDate != null){
			returnValue = true;
		}
		return returnValue;
	}
	
	//just adds 1 to the character with wraparound
	public static String returnNextLetter(String letter){
		String nextLetter = null;
		if(letter != null){
			if(letter.length() == 1){
				char c = letter.toLowerCase().charAt(0);
				// Offsets from 'a' modulo 26, so "z" or "Z" wraps to "A" and "c" gives "D"; input
				// that is not exactly one character returns null.
				nextLetter = Character.toString((char) (((c-'a'+1)%26)+'a'));
				}
		}
		return nextLetter == null ? null : nextLetter.toUpperCase();
		}

//returns a string array will null indicators where null values are found
public static String[] breakTabbedData(String myRecord, int numExpectedFields){
	
	String[] myRecordFields = new String[numExpectedFields];
	int i=0;
	// String.split drops trailing empty strings, so "a\tb\t\t" yields two fields and the rest of
	// the array stays null, the same as fields that are missing.
	for(String myField : myRecord.split("\t")){
		myRecordFields[i] = myField;
		i++;
	}
	if(i<numExpectedFields){
		while(i<numExpectedFields){
			myRecordFields[i] = null;
			i++;
		}
		return myRecordFields;
	}
	else{
		return myRecordFields;
	}
}

//returns true if value is between or inclusive of low and high
public static Boolean testParamValue(String param, int low, int high){
	Boolean returnValue = true;
	if(!isNonNull(param)){
		returnValue = false;
	}
	else if(Integer.parseInt(param) < low || Integer.parseInt(param) > high){
		returnValue = false;
	}
	return returnValue;
}

//returns true if value is between or inclusive of low and high
public static Boolean testParamValue(int param, int low, int high){
	if (param >= low && param <= high) {
		return true;
	}
	return false;
}

//returns true if 2 strings are exact matches... with nulls equals
public static Boolean areStringsEqual(String str1, String str2){
	// Blank or whitespace-only strings are treated as null, so "" equals null; non-blank values
	// are compared untrimmed, so " a" and "a" differ.
	if(str1!=null){
		if(str1.trim().equals("")){
			str1=null;
		}
	}
	if(str2!=null){
		if(str2.trim().equals("")){
			str2=null;
		}
	}
	if(str1 == null && str2 == null){
		return true;
	}
	else if(str1 == null && str2 != null){
		return false;
	}
	else if(str1 != null && str2 == null){
		return false;
	}
	else{
		if(str1.equals(str2)){
			return true;
		}
		else return false;
	}
}

public static int returnNumericValue(String myString){
	Boolean negativeValue = false;
	int numValue = 0;
	//get sign
	if(myString == null){
		return numValue;
	}
	if(myString.trim().length() >= 1){
		// The sign comes only from the first non-space character; a minus elsewhere is dropped
		// with the other non-digits, so "-12a3" gives -123 and "1-2" gives 12.
		if(myString.trim().substring(0,1).equals("-")){
			negativeValue = true;
		}
	}
	//get rid of all non-number values
	myString = myString.replaceAll("[\\D]", "");
	if(myString != null){
		if(!myString.trim().equals("")){
			long myLong = Long.parseLong(myString);
			// Digit strings above Integer.MAX_VALUE return -1 instead of a wrapped value.
			if(myLong <= Integer.MAX_VALUE){
				numValue = Integer.parseInt(myString);
				if(negativeValue == true){
					numValue = numValue*(-1);
				}
			} else{
				numValue = -1;
			}
		}
	}
	return numValue;
}

/**
 * Same sign and digit-stripping rules as returnNumericValue, but without the Integer.MAX_VALUE
 * check.
 */
public static long returnLongNumericValue(String myString){
	Boolean negativeValue = false;
	long numValue = 0;
	//get sign
	if(myString == null){
		return numValue;
	}
	if(myString.trim().length() >= 1){
		if(myString.trim().substring(0,1).equals("-")){
			negativeValue = true;
		}
	}
	//get rid of all non-number values
	myString = myString.replaceAll("[\\D]", "");
	if(myString != null){
		if(!myString.trim().equals("")){
			numValue = Long.parseLong(myString);
			if(negativeValue == true){
				numValue = numValue*(-1);
			}
		}
	}
	return numValue;
}

public static Boolean areWithinXpercent(long val1, long val2, int x){
	
	// Truncates the ratio val1/val2 to a whole percent, e.g. 95 and 100 give 95, which passes for
	// x of 5 or more, while 949 and 1000 give 94.
	int percentCompare = (int)(((float)val1/(float)val2)*100);
	if(percentCompare >= 100-x && percentCompare <= (100+x)){
		return true;
	}
	return false;
	}
public static String convertStreamToString(InputStream is) throws IOException {
    if (is != null) {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            // Bytes are decoded as ISO-8859-1, so each byte maps to one char; the finally block
            // closes the stream even when reading fails.
            Reader reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
			int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    } else {        
        return "";
    }
}

public static String returnNAIfNull(int value, int test){
	// Only values strictly greater than test print as numbers; a value equal to test gives "n/a".
	if(value>test){
		return Integer.toString(value);
	}
	else{
		return "n/a";
	}
}

public static String returnYesNo(Boolean value){
	if(value){
		return "yes";
	}
	else{
		return "no";
	}
}

public static Boolean returnTrueFalse(String value){

	// Matching ignores case and surrounding spaces; anything other than yes, no, true or false
	// returns null.
	if(value.trim().toLowerCase().equals("yes") || value.trim().toLowerCase().equals("true")){
		return true;
	}
	else if(value.trim().toLowerCase().equals("no") || value.trim().toLowerCase().equals("false")){
		return false;
	}

	return null;
}

public static String returnStringIfNull(String myValue, String myReturnString){
	if(myValue != null && !myValue.equals("")){
		return myValue;	
	}
	else{
		return myReturnString;
	}
}

public static String returnFirstNcharacters(String myString, int n){
	// Null or empty input returns "" through isNonNull.
	if(isNonNull(myString)){
		if(myString.length() < n){
			return myString;
		}
		else{
			return myString.substring(0, n);
		}
	}
	else{
		return "";
	}
}

}
