/*
 * JUnit tests for the static HTML helpers. spaces builds non-breaking-space entities, encode
 * escapes markup characters, and decode reverses one level of that escaping. Each encode and
 * decode test also checks that its input string has not changed.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.spectrum.linkpanel.HTML;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class HTMLTest extends TestCase {

	public HTMLTest(String name) {
		super(name);
	}
	
	public static void main(String[] args) {
		TestRunner.run(HTMLTest.class);
	}
	
	public void testSpaces() {
		// spaces(n) returns n copies of "&nbsp;", so 0 gives an empty string and 5 gives five
		// entities.
		assertEquals("HTML.spaces failed:", "", HTML.spaces(0));
		assertEquals("HTML.spaces failed:", "&nbsp;", HTML.spaces(1));
		assertEquals("HTML.spaces failed:", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", HTML.spaces(5));
		assertEquals("HTML.spaces failed:", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", HTML.spaces(10));
	}

	public void testEncode() {
		// s holds all three escaped characters, followed by ';' and a letter, which should pass
		// through unchanged.
		String s = "><&;s";
		String x = "<meta name=\"keywords\" content=\"template,NWLP,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Labs &amp; Partners\">";
		// Only ">", "<" and "&" are escaped; ";" and letters pass through. An existing "&amp;" is
		// escaped again to "&amp;amp;".
		assertEquals("HTML.encode failed:", "&gt;&lt;&amp;;s", HTML.encode(s));
		assertEquals("HTML.encode failed:", "&lt;meta name=\"keywords\" content=\"template,NWLP,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Labs &amp;amp; Partners\"&gt;", HTML.encode(x));
		// Confirms that the input x still holds its original text after encode returns the escaped
		// copy.
		assertEquals("HTML.encode failed; it corrupted the original string:", "<meta name=\"keywords\" content=\"template,NWLP,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Labs &amp; Partners\">", x);
	}
	
	public void testDecode() {
		String s = "&gt;&lt;&amp;;s";
		String x = "&lt;meta name=\"keywords\" content=\"template,NWLP,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Labs &amp;amp; Partners\"&gt;";
		// decode undoes one level only, so "&amp;amp;" becomes "&amp;", not "&".
		assertEquals("HTML.decode failed:", "><&;s", HTML.decode(s));
		assertEquals("HTML.decode failed:", "<meta name=\"keywords\" content=\"template,NWLP,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Labs &amp; Partners\">", HTML.decode(x));
		// Confirms that the input x still holds its double-escaped "&amp;amp;" text after decode.
		assertEquals("HTML.decode failed: it corrupted the original string:", "&lt;meta name=\"keywords\" content=\"template,NWLP,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Labs &amp;amp; Partners\"&gt;", x);
	}
}
