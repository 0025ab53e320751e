/*
 * Static helpers: a random pick that avoids one value, a check for the Japan locale, launching a
 * view intent for a URL with the caller's class name appended, and formatting the current month,
 * day and weekday in Japanese or English form.
 */
package tv.dalrevel.android.cosplayerbook008;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;
import java.util.Locale;

public class Util {
	
	/**
	 * With exception -1 the result runs from 0 to max - 1; otherwise it steps 1 to max - 1 past
	 * exception and wraps, so max 5 with exception 3 yields 4, 0, 1 or 2, never 3.
	 */
	public static int getRandomNumber(int max, int exception) {
		int rtn = 0;
				
		if(exception == -1) {
			rtn = (int)(Math.random() * max);
		} else {
			rtn = exception + 1 + ((int)(Math.random() * (max -1)));
			if(rtn > max) 	rtn -= max;			
			if(rtn > max - 1) rtn = 0;
		}
		return rtn;
	}
	
	public static boolean isJapan() {
		boolean rtn = false; 
		Locale locale = Locale.getDefault();
		// Needs both Japanese language and Japan as the country; other Japanese locales return
		// false.
		if (Locale.JAPAN.equals(locale)) {
			rtn = true;
		}
		return rtn;
	}
	
	public static void startActivity(Context context, String url) {
		try {
			final Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// NEW_TASK is set because startActivity2 passes the application context rather than an
			// activity; any launch failure is caught and ignored.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	public static void startActivity2(Activity activity, String urlStr) {
		String className = activity.getClass().getSimpleName();

		StringBuilder builder = new StringBuilder(urlStr);
		// Assumes urlStr already carries a query string, since the new parameter is joined with an
		// ampersand.
		builder.append("&class=" + className);
				
		startActivity(activity.getApplicationContext(), builder.toString());
	}
	
	public static String getDateStr(boolean isJp) {
		String strDate = "";
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the + 1; March 5 gives 3.5 in the English form.
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
			
		if(isJp) {
			strDate = month + "\u6708"  +  date + "\u65e5"; //XX月 XX日
		} else {
			strDate =  month + "." + date;
		}		
		return strDate;
	}
		
	public static String getWeedDay(boolean isJp) {
		String weekday = "";
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the default branch repeats Sunday.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		
		if(isJp) {
			switch(day) {
				case 1:
					weekday = "(\u65e5)"; //日
					break;
				case 2:
					weekday = "(\u6708)"; //月
					break;
				case 3:
					weekday = "(\u706b)"; //火
					break;				
				case 4:
					weekday = "(\u6c34)"; //水
					break;
				case 5:
					weekday = "(\u6728)"; //木
					break;
				case 6:
					weekday = "(\u91d1)"; //金					
					break;			
				case 7:
					weekday = "(\u571f)"; //土					
					break;			
				default:
					weekday = "(\u65e5)"; //日
					break;							
			}
		} else {
			switch(day) {
			case 1:
				weekday = "(Sun)";				
				break;
			case 2:
				weekday = "(Mon)";
				break;
			case 3:
				weekday = "(Tue)";
				break;				
			case 4:
				weekday = "(Wed)"; 
				break;
			case 5:
				weekday = "(Thu)"; 
				break;
			case 6:
				weekday = "(Fri)";				
				break;			
			case 7:
				weekday = "(Sat)";				
				break;
			default:
				weekday = "(Sun)";				
				break;							
		}
		}
		return weekday;
	}	
}
