package gov.va.med.hds.cd.spectrum.wizard;

/**
 * A one-page model that shows a wait page, for while the real pages are being built.
 */
public abstract class WaitPageSetModel extends AbstractPageSetModel {

	public abstract IWizardPage getWaitPage();

	public int size() {
		return 1;
	}

	public int getCurrentPageNum() {
		return 0;
	}

	public IWizardPage getCurrentPage() {
		return getWaitPage();
	}

	public void getPrevRequest() {
		firePageReady();
	}

	public void getNextRequest() {
		firePageReady();
	}

	public void getFinishRequest() {
		firePageReady();
	}

	public void goToPageRequest(int pageNum) {
		firePageReady();
	}

	public boolean isFirstPage() {
		return true;
	}

	public boolean isLastPage() {
		return true;
	}

	public void reset() {
		firePageReady();
	}

	public boolean isComplete() {
		return false;
	}
}
