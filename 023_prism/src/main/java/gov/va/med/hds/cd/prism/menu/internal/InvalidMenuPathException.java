package gov.va.med.hds.cd.prism.menu.internal;

/**
 * A menu path that is empty, names a node that does not exist, or leads through a node that holds
 * no others.
 */
public class InvalidMenuPathException extends Exception {

	public InvalidMenuPathException(String message) {
		super(message);
	}
}
