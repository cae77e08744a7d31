package gov.va.med.hds.cd.url;

import gov.va.med.hds.util.io.HTMLUtil;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Print writer used by application servlets for character output, with helpers
 * for printing URL-, HTML- and XML-escaped text.
 * 
 *
 */
public class ServletWriter extends PrintWriter {

	/**
	 * Construct a print writer that sends its output to the specified stream.
	 * 
	 * @param out a character stream
	 */
	public ServletWriter(Writer out) {
		super(out);
	}

	/**
	 * Construct a print writer that sends its output to the specified stream with
	 * the flush flag set.
	 * 
	 * @param out a character stream
	 * @param autoFlush a boolean
	 */	
	public ServletWriter(Writer out, boolean autoFlush) {
		// With autoFlush true, println, printf and format flush the underlying writer.
		super(out, autoFlush);
	}
	
	/**
	 * Construct a print writer that sends its output to the specified stream.
	 * 
	 * @param out an output stream
	 */
	public ServletWriter(OutputStream out) {
		// Characters are encoded to bytes with the platform default charset.
		super(out);
	}

	/**
	 * Construct a print writer that sends its output to the specified stream with
	 * the flush flag set.
	 * 
	 * @param out an output stream
	 * @param autoFlush a boolean
	 */
	public ServletWriter(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}

	/**
	 * Method prints the given string escaping non-URL characters.
	 * 
	 * @param s The string to print
	 */
	public void printAsURL(String s) {
		// Calls PrintWriter.print directly, so a subclass overriding print does not alter URL
		// output.
		super.print(HTMLUtil.urlEncode(s));
	}

	/**
	 * Method prints the given string escaping non-HTML characters.
	 * 
	 * @param s The string to print
	 */
	public void printAsHTML(String s) {
		// Routed through escapeEntities, so overriding it changes both HTML and XML printing.
		print(escapeEntities(s, false));
	}

	/**
	 * Method prints the given string escaping non-XML characters.
	 * 
	 * @param s The string to print
	 */
	public void printAsXML(String s) {
		// Same escaping path as printAsHTML, only with the xml flag set.
		print(escapeEntities(s, true));
	}
	
	/**
	 * The escape-entities method will escape characters that cause HTML or XML parsing 
	 * exceptions. For example, the less-than character '<' is escaped as "&lt;".
	 * 
	 * @param value is a string
	 * @param xml true to escape for XML, false for HTML
	 * @return an escaped string
	 */
	public String escapeEntities(String value, boolean xml) {
		return HTMLUtil.escapeEntities(value, xml);
	}
	
}
