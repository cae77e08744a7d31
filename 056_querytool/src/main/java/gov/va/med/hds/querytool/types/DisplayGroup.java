package gov.va.med.hds.querytool.types;

/**
 * This is an implementation of the <code>IValue</code> contract
 * which will eventually allow the user to select a menu display group
 * (model user interface attribute manager).
 * 
 *
 */
public class DisplayGroup extends AbstractType {

    /**
     * @see gov.va.med.hds.querytool.types.AbstractType#getEmptyDisplayText()
     */
	public String getEmptyDisplayText(){
		// Placeholder shown as the default display text when nothing is selected.
		return " < select a display group > ";
	}
}
