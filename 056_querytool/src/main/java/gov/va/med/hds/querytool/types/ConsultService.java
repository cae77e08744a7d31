package gov.va.med.hds.querytool.types;

/**
 * This is an implementation of the <code>IValue</code> contract
 * which will eventually allow the user to select consult services
 * (model user interface attribute manager).
 * 
 *
 */
public class ConsultService extends AbstractType {

	public String getEmptyDisplayText(){
		// The surrounding spaces are part of the placeholder.
		return " < Select a consult service > ";	
	}

}
