package gov.va.med.hds.cd.spectrum.longlist;

public class BufferModelException extends Exception {
	public BufferModelException(String message) {
		super(message);
	}

	public BufferModelException(Throwable cause) {
		super(cause);
	}

	public BufferModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
