package gov.va.med.hds.cd.spectrum.wizard;

import javax.swing.event.ChangeListener;

/**
 * The pages a wizard walks. Requests move the current page; when the move is done the model
 * tells its page-ready listeners (a ChangeEvent), perhaps later and from another thread.
 */
public interface IPageSetModel {
	int size();

	int getCurrentPageNum();

	/**
	 * @return the current page, or null when the walk has passed the last page
	 */
	IWizardPage getCurrentPage();

	void getPrevRequest();

	void getNextRequest();

	void getFinishRequest();

	void goToPageRequest(int pageNum);

	boolean isFirstPage();

	boolean isLastPage();

	/**
	 * Goes back to the first page.
	 */
	void reset();

	boolean isComplete();

	void addPageReadyListener(ChangeListener l);

	void removePageReadyListener(ChangeListener l);
}
