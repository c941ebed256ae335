/*
 * Converts between Date and String with SimpleDateFormat, using a millisecond-precision default
 * pattern when none is given. Also tests whether a date is more than a given number of seconds
 * old.
 */
package com.norvarix.tigerreader.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
	public static String formatDate(Date date, String pattern)
	{
		String myPattern = pattern == null ? "yyyy-MM-dd HH:mm:ss.SSS" : pattern;
		return new SimpleDateFormat(myPattern).format(date);
	}

	public static Date parseDate(String dateStr, String pattern)
	{
		Date r_value = null;
		try
		{
			String myPattern = pattern == null ? "yyyy-MM-dd HH:mm:ss.SSS" : pattern;
			// Any parse failure, including a null string, gives null instead of an exception.
			r_value = new SimpleDateFormat(myPattern).parse(dateStr);
		} 
		catch (Exception e)
		{
		}
		
		return r_value;
	}
	
	public static boolean isOlderThanSeconds(Date targetDate, int seconds)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(targetDate); // Set Target Date!
		// For example, a target of 12:00:00 and 30 seconds gives 12:00:30; the result is true only
		// if now is after that.
		cal.add(Calendar.SECOND, seconds);
		Date nowDate = new Date(); // Current Date
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(nowDate);
		
		return cal.before(nowCal);
	}
}
