package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.event.ActionListener;

/**
 * Walks the pages of an IPageSetModel with Back, Next, Finish and Cancel. It fires an
 * ActionEvent with id CANCELLED when the user cancels and FINISHED when the walk is complete.
 */
public interface IWizard {
	int CANCELLED = 1;
	int FINISHED = 4;

	void addActionListener(ActionListener l);

	void setModel(IPageSetModel model);

	/**
	 * Shows the given page, or the last one the pages allow before it.
	 */
	void goToPage(int pageNum);

	/**
	 * @return true while a page request is under way (the wizard may be polled from another
	 *         thread)
	 */
	boolean isProcessingRequest();

	/**
	 * Starts again at the first page.
	 */
	void reset();
}
