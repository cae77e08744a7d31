package gov.va.med.hds.querytool.types;

/**
 * This is an implementation of the <code>IValue</code> contract
 * which will eventually allow the user to select consult procedures
 * (model user interface attribute manager).
 * 
 *
 */
public class Procedure extends AbstractType {

	public String getEmptyDisplayText(){
		// Placeholder used as initial default display text.
		return " < enter a procedure > ";	
	}
}
