/*
 * Wraps a privacy level string given at construction and returns it from toString.
 */
package gov.va.med.hds.querytool;

public class PrivacyLevel implements IPrivacyLevel {

	private String level = "Non Sensitive";
	
	private PrivacyLevel() {}
	
	public PrivacyLevel( String privacyLevel ) {
		level = privacyLevel;
	}
	
	public String toString() {
		return level;
	}	
}
