/*
 * Checked exception whose four constructors pass the optional message and cause unchanged to
 * Exception, so callers must catch or declare it.
 */
package gov.va.med.hds.cd.help;

public class CouldNotFindHelpSetException extends Exception {
	
	public CouldNotFindHelpSetException(){
		super();
	}

	public CouldNotFindHelpSetException(String message){
		super(message);
	}

	public CouldNotFindHelpSetException(String message, Throwable cause) {
		super(message,cause);
	}

	public CouldNotFindHelpSetException(Throwable cause) {
		super(cause);
	}

}
