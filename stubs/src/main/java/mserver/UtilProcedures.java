/*
 * Stand-in for the M server (a host that can't be had here): the server date and the site.
 * DT answers the date and time of now (the program asks for "NOW" only) as a FileMan date
 * (YYYMMDD.HHMMSS, YYY = year - 1700). SITE INFO answers the site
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
		return fileManDateTime(Calendar.getInstance());
	}

	/** YYYMMDD */
	private static String fileManDate(Calendar date) {
		return String.valueOf((date.get(Calendar.YEAR) - 1700) * 10000 + (date.get(Calendar.MONTH) + 1) * 100
			+ date.get(Calendar.DAY_OF_MONTH));
	}

	/** YYYMMDD.HHMMSS without trailing zeros */
	private static String fileManDateTime(Calendar date) {
		int time = date.get(Calendar.HOUR_OF_DAY) * 10000 + date.get(Calendar.MINUTE) * 100 + date.get(Calendar.SECOND);
		if (time == 0) {
			return fileManDate(date);
		}
		String hhmmss = String.valueOf(1000000 + time).substring(1).replaceAll("0+$", "");
		return fileManDate(date) + "." + hhmmss;
	}
}
