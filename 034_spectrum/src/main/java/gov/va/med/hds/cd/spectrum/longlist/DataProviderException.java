/*
 * Thrown by a provider's getDataRequest; BufferModel then clears the call and returns false.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public class DataProviderException extends Exception {
	public DataProviderException(String message) {
		super(message);
	}

	public DataProviderException(Throwable cause) {
		super(cause);
	}

	public DataProviderException(String message, Throwable cause) {
		super(message, cause);
	}
}
