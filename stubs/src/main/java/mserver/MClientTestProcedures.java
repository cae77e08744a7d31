/*
 * Stand-in for the M server (a host that can't be had here): the remote procedures the M client's
 * test suite calls. ECHO STRING answers its parameter; WPTEXT answers the word-processing text
 * mserver/wptext.txt; TEST INPUT LIST answers its list, set or map parameter as a result table,
 * one row per entry: list and set entries subscripted 1..n in the order they came, map entries by
 * key in M collation order (canonical numbers first, then strings).
 */
package mserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MClientTestProcedures implements IRemoteProcedures {

	public static final String ECHO = "XWB EXAMPLE ECHO STRING";
	public static final String WPTEXT = "XWB EXAMPLE WPTEXT";
	public static final String LIST = "XHD TEST INPUT LIST";

	public String[] getNames() {
		return new String[] { ECHO, WPTEXT, LIST };
	}

	public String call(String name, List params, String duz) {
		if (name.equals(ECHO)) {
			return params.get(0).toString();
		}
		if (name.equals(WPTEXT)) {
			StringBuffer text = new StringBuffer();
			List lines = Data.lines("wptext.txt");
			for (int i = 0; i < lines.size(); i++) {
				text.append(lines.get(i)).append("\r\n");
			}
			return text.toString();
		}
		List rows = new ArrayList();
		Object param = params.get(0);
		if (param instanceof Map) {
			List keys = new ArrayList(((Map) param).keySet());
			Collections.sort(keys, new Comparator() {
				public int compare(Object o1, Object o2) {
					return collate(o1.toString(), o2.toString());
				}
			});
			for (int i = 0; i < keys.size(); i++) {
				rows.add(new String[] { keys.get(i).toString(), ((Map) param).get(keys.get(i)).toString() });
			}
		} else {
			int subscript = 1;
			for (Iterator it = ((Collection) param).iterator(); it.hasNext(); subscript++) {
				rows.add(new String[] { String.valueOf(subscript), it.next().toString() });
			}
		}
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result>");
		xml.append("<resultTable name=\"test_list\" rowCount=\"").append(rows.size())
			.append("\" columnCount=\"2\"><columns><c name=\"name\" type=\"string\"/>")
			.append("<c name=\"value\" type=\"string\"/></columns><rows>");
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			xml.append("<r><c>").append(escape(row[0])).append("</c><c>").append(escape(row[1])).append("</c></r>");
		}
		return xml.append("</rows></resultTable></result>").toString();
	}

	/** M collation: canonical numbers first, in numeric order, then strings in code order */
	static int collate(String s1, String s2) {
		boolean n1 = s1.matches("-?(0|[1-9][0-9]*)(\\.[0-9]*[1-9])?|-?\\.[0-9]*[1-9]");
		boolean n2 = s2.matches("-?(0|[1-9][0-9]*)(\\.[0-9]*[1-9])?|-?\\.[0-9]*[1-9]");
		if (n1 && n2) {
			return Double.compare(Double.parseDouble(s1), Double.parseDouble(s2));
		}
		if (n1 != n2) {
			return n1 ? -1 : 1;
		}
		return s1.compareTo(s2);
	}

	private static String escape(String text) {
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
