package gov.va.med.hds.cd.mum.update;

/**
 * A directory of the client is no valid plugin directory.
 */
public class InvalidPluginDirectoryException extends Exception {

	public InvalidPluginDirectoryException(String message) {
		super(message);
	}

	public InvalidPluginDirectoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
