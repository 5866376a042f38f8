package com.valmetro.sddi.UnifiedToolBoxV2;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
	/**
	 * addSubtractDaysFromDateString() adds or subtracts the given number of days from a given date to a given date (in String form) (shortDate without time stamp form)
	 * @param operation a String representing the case-sensitive mathematical operation "+" or "-" (minus)
	 * @param numDays an integer representing the number of days to add/subtract
	 * @param inDate a String representing the input date
	 * @return a String representing the modified date
	 */
	public static String addSubtractDaysFromDateString(String operation, int numDays, String inDate) {
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(inDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (operation.equals("+")) {
			c.add(Calendar.DATE, numDays);
		} else if (operation.equals("-")) {
			c.add(Calendar.DATE, numDays * -1);
		}
		return sdf.format(c.getTime());
	}
	
	
	/**
	 * addSubtractDaysFromDate() adds or subtracts the given number of days from a given date (as a Date) (shortDate without time stamp form)
	 * @param operation - a String representing the case-sensitive mathematical operation "+" or "-" (minus)
	 * @param numDays - an integer representing the number of days to add/subtract
	 * @param inDate a Date representing the input date
	 * @return a Date representing the modified date
	 */
	public static Date addSubtractDaysFromDate(String operation, int numDays, Date inDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(inDate);
		if (operation.equals("+")) {
			c.add(Calendar.DATE, numDays);
		} else if (operation.equals("-")) {
			c.add(Calendar.DATE, numDays * -1);
		}
		return c.getTime();
	}
	
	
	/**
	 * returnTodaysDateAsSimpleString() returns a properly simple formatted string of today's date, used often
	 * 
	 * 
	 * @return today's date formatted as yyyy-MM-dd, or null if formatting fails
	 */
	public static String returnTodaysDateAsSimpleString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return dateFormat.format(returnTodaysDate());
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	/**
	 * returnTodaysDate() returns a properly formatted Date version of today's date, as a java.util.Date
	 * 
	 * @return the current date and time as a java.util.Date
	 */
	public static Date returnTodaysDate() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}
	
	
	/**
	 * returnNowAsTimestamp() returns the current date and time as a java.sql.Timestamp
	 * 
	 * @return the current date and time as a Timestamp
	 */
	public static Timestamp returnNowAsTimestamp() {
		Date date = new Date();
		return new Timestamp(date.getTime());
	}
	
	
	/**
	 * getDateTime() returns the date and compact time as a yyyy/MM/dd HH:mm:ss formatted string
	 * @return dateFormat.format(date) the current date and time formatted as yyyy/MM/dd HH:mm:ss
	 */
	public static String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	
	/**
	 * getDateStamp() returns the date compact string representation YYYY-MM-DD
	 * @return dateFormat string representing the current date formatted as YYYY-MM-DD
	 */
	public static String getDateStamp() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	
	/**
	 * getTimeStamp() returns the current date and time as a compact string yyyy-MM-dd_HHmmss
	 * @return the current date and time formatted as yyyy-MM-dd_HHmmss
	 */
	public static String getTimeStamp() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	
	/**
	 * Convert a java.util.Date to a java.sql.Date
	 * @param myDate the java.util.Date to convert
	 * @return the matching java.sql.Date
	 */
	public static java.sql.Date convertUtilDateToSqlDate(Date myDate) {
		long t = myDate.getTime();
		java.sql.Date dt = new java.sql.Date(t);		
		return dt;
	}
	
	

	/**
	 * Convert a Timestamp to a java.util.Date
	 * @param myTimestamp the Timestamp to convert
	 * @return Returns a java.util.Date
	 */
	public static Date convertTimestampToDate(Timestamp myTimestamp) {
        Date myDate = new Date(myTimestamp.getTime());
        return myDate;
	}
	
	
	/**
	 * convertYearToShort() takes a year after 2000 and returns its offset from 2000 as a short
	 * @param myYear a String representing the year
	 * @return myYear a short representing the year
	 */
	public static short convertYearToShort(String myYear) {
		 return((short)(Integer.parseInt(myYear) - 2000));
	}
	
	
	/**
     * convertStringToTimestamp() returns a Java Timestamp object when passed a string in the format of 2003-08-19 21:37:51
     * or a short date (of form yyyy-mm-dd) by appending " 00:00:00" to it
     * @param dateStr string representation of your timestamp
     * @param shortDate true if dateStr holds only a date without a time
     * @return aTimestamp
	 */
	public static Timestamp convertStringToTimestamp(String dateStr, Boolean shortDate) {
		if(Parser.isNonNull(dateStr)) {
			if (shortDate) {
				dateStr = dateStr + " 00:00:00";
			}
			return Timestamp.valueOf(dateStr);
		} else {
			return null;
		}
	}


	/**
	 * Convert a string to an instance of java.util.Date
	 * @param myDate a date specified in the format yyyy-MM-dd HH:mm:ss
	 */
	public static Date convertStringToDate(String myDate) {
		
		Date myReturnDate = null;
		
		if (myDate == null) {
			myDate = "1901-01-01 00:00:00";
		}
	    DateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    
		try {
			myReturnDate = formatter.parse(myDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	    return myReturnDate;
	}
	


	/**
	 * Test for whether a String can be represented as a valid datetime yyyy-mm-dd hh:mm:ss
	 * @param inDate a date as a String to test for valid format
	 */
	public static boolean isValidDateTime(String inDate) {

	  if (inDate == null)
	    return false;

	  //set the format to use as a constructor argument
	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	  
	  if (inDate.trim().length() != dateFormat.toPattern().length())
	    return false;
	  
	  dateFormat.setLenient(false);
	  
	  try {
	    dateFormat.parse(inDate.trim());
	  }
	  catch (ParseException pe) {
	    return false;
	  }
	  return true;
	}

	
	
	/**
	 * isValidDate() returns true if the String passed has a format of YYYY-MM-DD
	 * @param inDate a string representing the date, YYYY-MM-DD
	 * @return true if formatted as YYYY-MM-DD and false otherwise
	 */
	public static boolean isValidDate(String inDate) {

	  if (inDate == null) {
		  System.out.println("Date is null");
	    return false;
	  }

	  //set the format to use as a constructor argument
	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
	  
	  if (inDate.trim().length() != dateFormat.toPattern().length())
	    return false;
	  
	  dateFormat.setLenient(false);
	  
	  try {
	    dateFormat.parse(inDate.trim());
	  }
	  catch (ParseException pe) {
	    return false;
	  }
	  return true;
	}
	
	
	
	/**
         * returnSimpleDate() creates a simple shortform date string YYYY-MM-DD from a date passed into the function;
         * the date 1999-01-01 is returned as "n/a"
	 * @param myDate takes a Date object to convert to the simple format string
	 * @return returnValue, a string containing the short form simple date
	 */
	public static String returnSimpleDate(Date myDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String myReturnValue = "";
		if (myDate != null) {
			myReturnValue = dateFormat.format(myDate);
			if (myReturnValue.equals("1999-01-01")) {
				myReturnValue = "n/a";
			}
		}
		return myReturnValue;
	}
	


	/**
	 * returnValidatedDateOtherwiseTodaysDate() updates the start date to today's date if it is not a valid date
	 * @param dateFormat a SimpleDateFormat passed in to use for the date format
	 * @param date a String representing the date to be validated
	 * @return date a String representing today's date in the provided format, or the valid date if valid
	 */
	public static String returnValidatedDateOtherwiseTodaysDate(SimpleDateFormat dateFormat, String date) {
		Calendar cal = Calendar.getInstance();
		if (!DateUtils.isValidDate(date)) {
			date = dateFormat.format(cal.getTime());
		}
		return date;
	}
	


	/**
	 * returnSimpleDateTime() creates a simple shortform date string YYYY-MM-DD and time HH:mm:ss from a date passed into the function
	 * @param myDate takes a Date object to convert to the simple format string
	 * @return myReturnValue, a string containing the short form simple date
	 */
	public static String returnSimpleDateTime(Date myDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String myReturnValue = "";
		if (myDate != null) {
			myReturnValue = dateFormat.format(myDate);
		}
		return myReturnValue;
	}
	
	
	/**
	 * returnShortSimpleDateTime() creates a simple shortform date string YYYY-MM-dd HH:mm from a date passed into the function
	 * @param myDate the Date to format
	 * @return a String containing the short form simple date
	 */
	public static String returnShortSimpleDateTime(Date myDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String myReturnValue = "";
		if (myDate != null) {
			myReturnValue = dateFormat.format(myDate);
		}
		return myReturnValue;
	}
	
	



	/**
	 * returnStringIfNull() returns string representation of date if date input is not null, otherwise returns provided value
	 * @param myDate the date to be checked as a Date
	 * @param stringToReturn the String returned when the date is null
	 * @param returnShortSimpleDate a Boolean that tells the method to return simple short date versus a timestamp
	 * @param appendBR a Boolean that tells the method to append a break "<BR>"
     * @return possDate if the date is null, otherwise the formatted date
	 */
	public static String returnStringIfNull(Date myDate, String stringToReturn, Boolean returnShortSimpleDate, Boolean appendBR) {
		String possDate = stringToReturn;
		if (myDate == null ) {
			return possDate;
		} else {
			String suffix = "";
			if (appendBR) {
				suffix = "<BR>";
			}
			if (returnShortSimpleDate) {
				return returnSimpleDate(myDate) + suffix;
			} else {
				return returnSimpleDateTime(myDate) + suffix;
			}
		}
	}
	

	
	/**
	 * If the date is null, put n/a into the field. Otherwise, put the date into the field.
	 * returnShortSimpleDate = true. Short version YYYY-MM-DD, otherwise YYYY-MM-DD HH:mm:ss
     * @param myDate the Date to check for null and, if not null, to parse into a String
     * @param returnShortSimpleDate true for the short date form
	 * @return result the appropriate string form of the date
	 */
	public static String returnNAIfNull(Date myDate, Boolean returnShortSimpleDate) {
		String result = "n/a";
		if (myDate != null ) {
			if (returnShortSimpleDate) {
				result = DateUtils.returnSimpleDate(myDate);
			} else {
				result = DateUtils.returnSimpleDateTime(myDate);
			}
		}			
		return result;					
	}
	
	
	/**
	 * areDatesEqual() takes two Date objects and compares them, returns true if both are null or if date equals the other date
	 * @param firstDate the first Date to be compared
	 * @param secondDate the second Date to be compared
	 * @return true or false depending on the comparasion
	 */
	public static Boolean areDatesEqual(Date firstDate, Date secondDate) {
		// if both are null, they are equal
		if (firstDate == null && secondDate == null) {
			return true;
		}
		
		// if one is null and the other is not, they are not equal
		if ((firstDate == null && secondDate != null) || (firstDate != null && secondDate == null)) { 
			return false;
		}
		
		// if both objects are not null, compare each value
		if (firstDate.compareTo(secondDate) == 0) {
			return true;
		} else {
			return false;
		}
	}

}
