/*
 * Stand-in for the M server (a host that can't be had here): the server date and the site.
 * DT answers the date its parameter names ("NOW" = date and time, "T" = today, "T+n"/"T-n" days
 * from today) as a FileMan date (YYYMMDD.HHMMSS, YYY = year - 1700). SITE INFO answers the site
 * of mserver/site.txt: IEN^division name^primary station id^integration name.
 */
package mserver;

import java.util.Calendar;
import java.util.List;

public class UtilProcedures implements IRemoteProcedures {

	public String[] getNames() {
		return new String[] { "DT", "SITE INFO" };
	}

	public String call(String name, List params, String duz) {
		if (name.equals("SITE INFO")) {
			return (String) Data.lines("site.txt").get(0);
		}
		String date = params.isEmpty() ? "NOW" : params.get(0).toString().toUpperCase();
		Calendar now = Calendar.getInstance();
		if (date.startsWith("T")) {
			if (date.length() > 1) {
				now.add(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(date.charAt(1) == '+' ? 2 : 1)));
			}
			return fileManDate(now);
		}
		if (!date.equals("NOW")) {
			throw new IllegalArgumentException("Not a date: " + date);
		}
		return fileManDateTime(now);
	}

	/** YYYMMDD */
	public static String fileManDate(Calendar date) {
		return String.valueOf((date.get(Calendar.YEAR) - 1700) * 10000 + (date.get(Calendar.MONTH) + 1) * 100
			+ date.get(Calendar.DAY_OF_MONTH));
	}

	/** YYYMMDD.HHMMSS without trailing zeros */
	public static String fileManDateTime(Calendar date) {
		int time = date.get(Calendar.HOUR_OF_DAY) * 10000 + date.get(Calendar.MINUTE) * 100 + date.get(Calendar.SECOND);
		if (time == 0) {
			return fileManDate(date);
		}
		String hhmmss = String.valueOf(1000000 + time).substring(1).replaceAll("0+$", "");
		return fileManDate(date) + "." + hhmmss;
	}
}
