package gov.va.med.hds.querytool.types;

/**
 * This is an implementation of the <code>IValue</code> contract
 * which will eventually allow the user to select document classes
 * (model user interface attribute manager).
 * 
 *
 */
public class DocumentClass extends AbstractType {

	public String getEmptyDisplayText(){
		// Placeholder used as initial default display text.
		return " < select a document class > ";	
	}

}
