package gov.va.med.hds.cd.mum.update;

/**
 * Tells the user that the update failed.
 */
public interface IUpdateNotifier {

	void fatalErrorMessage(String message, String title);

	/** with the title "Update Aborted" */
	void fatalErrorMessage(String message);
}
