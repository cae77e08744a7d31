package gov.va.med.hds.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception's stack trace into text, for dialogs and logs.
 */
public class ExceptionStackTrace {

	private ExceptionStackTrace() {
	}

	/**
	 * @return the stack trace of <code>t</code> as printStackTrace writes it
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
