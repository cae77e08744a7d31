package gov.va.med.hds.cd.spectrum.linkpanel;

/**
 * HTML text helpers.
 */
public class HTML {
	private HTML() {
	}

	/**
	 * @return n non-breaking spaces
	 */
	public static String spaces(int n) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < n; i++) {
			result.append("&nbsp;");
		}
		return result.toString();
	}

	/**
	 * Escapes &amp;, &lt; and &gt;.
	 */
	public static String encode(String text) {
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	/**
	 * Undoes one level of encode.
	 */
	public static String decode(String text) {
		return text.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
	}
}
