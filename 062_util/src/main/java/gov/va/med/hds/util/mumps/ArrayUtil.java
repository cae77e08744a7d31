package gov.va.med.hds.util.mumps;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers for arrays of M strings.
 */
public class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * Sorts "name^value" strings in place by the text after the first delimiter.
	 */
	public static void sortNameValueStrings(String[] items, final char delim) {
		Arrays.sort(items, new Comparator() {
			public int compare(Object a, Object b) {
				return value((String) a).compareTo(value((String) b));
			}

			private String value(String item) {
				return item.substring(item.indexOf(delim) + 1);
			}
		});
	}
}
