package gov.va.med.hds.querytool.types;

/**
 *  This type represents a person type.  
 *
 */
public class Person extends AbstractType {
	
	public String getEmptyDisplayText() {
		// Placeholder used as initial default display text.
		return " < select a clinician > ";
	}

}
