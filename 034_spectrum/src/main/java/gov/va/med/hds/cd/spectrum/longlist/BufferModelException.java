/*
 * Carries the Throwable it is made with as its cause.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public class BufferModelException extends Exception {
	public BufferModelException(Throwable cause) {
		super(cause);
	}
}
