/*
 * Stand-in for the M server (a host that can't be had here): the DAO cookbook's sample data.
 * GETDATA answers the stored number, SETDATA stores its parameter for the run; the number starts
 * as mserver/cookbook.txt gives it.
 */
package mserver;

import java.util.List;

public class CookbookProcedures implements IRemoteProcedures {

	private static String data = null;

	public String[] getNames() {
		return new String[] { "GETDATA", "SETDATA" };
	}

	public synchronized String call(String name, List params, String duz) {
		if (data == null) {
			data = (String) Data.lines("cookbook.txt").get(0);
		}
		if (name.equals("SETDATA")) {
			data = params.get(0).toString();
			return "1";
		}
		return data;
	}
}
