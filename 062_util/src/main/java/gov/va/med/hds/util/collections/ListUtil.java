package gov.va.med.hds.util.collections;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers for lists.
 */
public class ListUtil {

	private ListUtil() {
	}

	/**
	 * Replaces the content of <code>dest</code> with the items of <code>src</code>.
	 */
	public static void copy(List src, List dest) {
		dest.clear();
		dest.addAll(src);
	}

	/**
	 * @return true when both lists hold equal items in the same order
	 */
	public static boolean equals(List a, List b) {
		if (a.size() != b.size()) {
			return false;
		}
		Iterator ia = a.iterator();
		Iterator ib = b.iterator();
		while (ia.hasNext()) {
			Object x = ia.next();
			Object y = ib.next();
			if (x == null ? y != null : !x.equals(y)) {
				return false;
			}
		}
		return true;
	}
}
