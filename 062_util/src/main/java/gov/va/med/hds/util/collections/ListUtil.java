package gov.va.med.hds.util.collections;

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
		return a.equals(b);
	}
}
