/*
 * Checked exception declared by the ISiteDAO lookups, so callers must catch or declare it; each
 * constructor passes its message and cause, as given, to Exception.
 */
package gov.va.med.hds.util.dao;

/**
 * traps errors from the SiteInfoRequest.
 */
public class SiteInfoRequestException
		extends Exception {
    
	public SiteInfoRequestException() {
		super();
	}

	public SiteInfoRequestException(String message) {
		super(message);
	}

	public SiteInfoRequestException(String message, Throwable cause) {
		super(message, cause);
	}

	public SiteInfoRequestException(Throwable cause) {
		super(cause);
	}

}
