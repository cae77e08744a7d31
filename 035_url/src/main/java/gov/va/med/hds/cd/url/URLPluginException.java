package gov.va.med.hds.cd.url;

import java.io.IOException;

/**
 * Exception raised by the URL plugin.
 */
public class URLPluginException extends IOException {

	/**
	 * Construct an exception.
	 */
	public URLPluginException() {
		// Extends IOException, so callers that already declare IOException propagate it unchanged.
		super();
	}
	
	/**
	 * Construct an exception based on the specified message.
	 * 
	 * @param message a string
	 */
	public URLPluginException(String message) {
		super(message);
	}
}
