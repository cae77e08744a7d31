package gov.va.med.hds.cd.mum.boot.loader;

/**
 * A plugin's files could not be given to its class loader.
 */
public class ClassLoaderException extends Exception {

	public ClassLoaderException(String message) {
		super(message);
	}

	public ClassLoaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
