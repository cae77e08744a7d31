package gov.va.med.hds.querytool.types;

/**
 * This is an implementation of the <code>IValue</code> contract
 * which will eventually allow the user to select a clinic list
 * (model user interface attribute manager).
 * 
 *
 */
public class ClinicList extends AbstractType {

    /**
     * @see gov.va.med.hds.querytool.types.AbstractType#getEmptyDisplayText()
     */
	public String getEmptyDisplayText(){
		// Used as the initial default display text until values are chosen.
		return "< select a clinic >";
	}
}
