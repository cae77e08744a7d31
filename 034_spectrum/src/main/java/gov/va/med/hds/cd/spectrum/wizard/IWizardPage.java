package gov.va.med.hds.cd.spectrum.wizard;

/**
 * One page of a wizard. Implementations are Swing components (the wizard shows them).
 */
public interface IWizardPage {
	/**
	 * @return why the page cannot go on, or null
	 */
	String getErrorMessage();

	String getTitle();

	boolean isFinishAllowed();

	/**
	 * Validates the page.
	 */
	boolean isOkToGoNext();
}
