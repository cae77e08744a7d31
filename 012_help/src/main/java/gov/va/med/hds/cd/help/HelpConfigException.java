/*
 * Checked exception that carries an optional message and cause, with each constructor forwarding
 * them to Exception.
 */
package gov.va.med.hds.cd.help;

public class HelpConfigException extends Exception {
	
	public HelpConfigException(){
		super();
	}

	public HelpConfigException(String message){
		super(message);
	}

	public HelpConfigException(String message, Throwable cause) {
		super(message,cause);
	}

	public HelpConfigException(Throwable cause) {
		super(cause);
	}
	
}
