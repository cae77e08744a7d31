/*
 * A type that is read-only from construction, with an empty string as its empty prompt.
 */
package gov.va.med.hds.querytool.types;

public class NoEditor extends AbstractType {

	public NoEditor (){
		super();
		this.setIsReadOnly( true );
	}
	
	public NoEditor (String id) {
		super(id);
		this.setIsReadOnly( true );
	}

	public String getEmptyDisplayText() {
		return "";
	}
}
