package gov.va.med.hds.querytool.types;

/**
 * This class represents the empty model attribute of the components (model user interface)
 * of the system. The empty component will be populated in a <code>CompoundEditor</code> 
 * until its data becomes available (on load data).
 * 
 *
 */
public class Empty extends AbstractType {

	/**
	 * Constructor
	 */
	public Empty() {
		super();
		
		// set the name of the constraint as well as the ID
		this.setConstraintName( "<empty>" );
		// No listener can be registered yet, so these events reach no one.
		this.setID( "0" );	//Nulls aren't possible.
	}
	
	/**
	 * @see gov.va.med.hds.querytool.types.AbstractType#getEmptyDisplayText()
	 */
	public String getEmptyDisplayText() {
		// Shown as the default display text while parameter data is loading.
		return "Loading Parameter Data...";
	}

	// always reports "-1" as the editor ID
	public Object getEditorID() {
		// setEditorID is ignored by this getter.
		return "-1";
	}

}
