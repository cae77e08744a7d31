package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.wizard.AbstractPageSetModel;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of a page set model for the query tool. This class walks through
 * the query panels in QueryPanelFactory and extracts the pane on demand for the 
 * wizard to display.
 */
public class QueryPageSetModel extends AbstractPageSetModel
	implements ActionListener, IQueryPageSetModel {

	private static final String columnPageTitle = 
		"Create Custom Report - Field Selection";
	private static final String finalPageTitle = 
		"Create Custom Report - Report Name"; 
		
	private List queryPages = new ArrayList();
	private List customQueryPages;	
	/**
	 * -1 means before the first page. reset() returns here and then steps to page 0.
	 */
	private int currentPage = -1;
	private QueryMultiPage queryMultiPage = new QueryMultiPage();
	private QueryColumnPage queryColumnPage = new QueryColumnPage(columnPageTitle);
	private int customPageCount;
	private IQuery query;
	private boolean settingUpButtons = false;
	private boolean buttonsConnected = false;
	private List setTags = new LinkedList();
	private QueryPanelFactory panelFactory = new QueryPanelFactory();
	private IRuntimeContext runtime;

	private QueryColumnPageManager queryColumnPageManager = 
		new QueryColumnPageManager();
    private QueryFinalPage queryFinalPage = new QueryFinalPage();

    private PropertyChangeListener tagChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			// addConstraint's new value must be an IValue, and its ID is used as the button key.
			// clearConstraint's old value must be a List of tags.
			if (e.getPropertyName().equals("parm.clearAll")) {
				initQueryButtonSelection(query);
			} else
			if (e.getPropertyName().equals("parm.addConstraint")) {
				IValue value = (IValue)e.getNewValue();
				parmAdd(value.getID());
			} else
			if (e.getPropertyName().equals("parm.clearConstraint")) {
				parmClear(e.getOldValue());
			}
		}
    	
    };

	/**
	 * Constructor. Set up the list of query panels from the factory.
	 */
	public QueryPageSetModel() throws QueryDAOException {
		super();
		init();
	}

	private void init() throws QueryDAOException {
		customQueryPages = panelFactory.getPanels();
		customPageCount = customQueryPages.size();
		// Every custom panel set is shown through the same multi page
		for (int i = 0; i < customQueryPages.size(); i++) {
			QueryPanelItems e = (QueryPanelItems) customQueryPages.get(i);
			queryMultiPage.addPanelSet(e);
			// One QueryMultiPage instance fills indices 0 to customPageCount-1 and switches panel
			// set by index. The column page and then the final page follow. With 3 panel sets,
			// size() is 5: 0-2 multi, 3 columns, 4 final.
			queryPages.add(queryMultiPage);
		}
		queryPages.add(queryColumnPage);
        queryFinalPage.setTitle(finalPageTitle);
        queryPages.add(queryFinalPage);
	}

	public int size() {
		return queryPages.size();
	}

	public int getCurrentPageNum() {
		return currentPage;
	}

	public IWizardPage getCurrentPage() {
		IWizardPage result = null;
		if ((currentPage > -1) && (currentPage < queryPages.size())) {
			result = (IWizardPage) queryPages.get(currentPage);
			// Reading the current page has a side effect: it switches the multi page to the
			// matching panel set.
			if (currentPage < this.customPageCount) {
				queryMultiPage.setPanelSet(currentPage);
			}
		}
		return result;
	}

	public void getPrevRequest() {
		getPrev();
		firePageReady();
	}

	private void getPrev() {
		if (!isFirstPage()) {
			// Steps back past custom pages whose dependencies are unmet, but stops at page 0 even
			// if page 0's dependencies are unmet.
			while (true) {
				if (currentPage > 0) {
					currentPage--;
					if ((currentPage > -1) && (currentPage < this.customPageCount)) {
						queryMultiPage.setPanelSet(currentPage);
						if (queryMultiPage.isDependencyOkay()) {
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
	}

	public void getNextRequest() {
		getNext();
		firePageReady();
	}
	
	/**
	 * The first step enters page 0 without any validation or dependency check.
	 */
	private void getNext() {
		if (currentPage < 0) {
			currentPage = 0;
		} else {
			IWizardPage page = getCurrentPage();
			if ((page != null) && (page.isOkToGoNext())) {
				while (true) {
					// Can step to queryPages.size(), one past the last page. getCurrentPage then
					// returns null, which isComplete reports as finished.
					if (currentPage < queryPages.size()) {
						currentPage++;
						if ((currentPage > -1) && (currentPage < this.customPageCount)) {
							queryMultiPage.setPanelSet(currentPage);
							if (queryMultiPage.isDependencyOkay()) {
								break;
							}
						} else {
							break;
						}
					} else {
						break;
					}
				} // end while
			}
		}
	}

	public void getFinishRequest() {

		// Keeps advancing until getNext no longer moves (a page refused) or the end is passed
		// (null). This local shadows the currentPage field.
		IWizardPage currentPage = getCurrentPage();
		IWizardPage nextPage = null;
		while (currentPage != null) {
			getNext();
			nextPage = getCurrentPage();
			// Pages are compared by identity, so stepping between two custom panel sets yields the
			// same QueryMultiPage and also ends the loop.
			if (nextPage == currentPage) {
				break;
			} else {
				currentPage = nextPage;
			}
		}
		firePageReady();
	}
	
	public boolean isFirstPage() {
		return (currentPage == 0) ? true : false;
	}

	public boolean isLastPage() {
		return (currentPage == (queryPages.size() - 1)) ? true : false;
	}

	public void reset() {
		currentPage = -1;
		getNextRequest();
	}

	/**
	 * Adding Query Tool to the QueryPageSetModel.
	 */
	public void setModel(IQueryTool qt) throws QueryDAOException {
		if (query != null) {
			// Stop listening to the previous query before rebinding.
			query.removePropertyChangeListener(tagChangeListener);
		}
		query = qt.getCurrentQuery();
		
		queryFinalPage.setQueryCollection(qt.getQueryCollection());
		// At least one custom panel set is required. Otherwise a RuntimeException is thrown and
		// the query is left half bound.
		if (this.customPageCount >= 1 && queryColumnPage != null) {
			queryMultiPage.setModel(query);
			connectButtonsToModel();
			// While this flag is set, actionPerformed, parmAdd and parmClear return early, so the
			// programmatic setSelected calls during setup do not write back into the query.
			settingUpButtons = true;
            initQueryButtonSelection(query);
			queryColumnPageManager.setAvailableColumnsModel(
				qt.getAvailableColumnsModel());
			queryColumnPageManager.setQueryModel(query);
			queryColumnPageManager.setPageModel(queryColumnPage);
			settingUpButtons = false;
			// Added only after setup, so property events fired during setup are never received.
			query.addPropertyChangeListener(tagChangeListener);
			// Set up the final wizard page with the name and save selection.
			queryFinalPage.setDisplayName(query.getDisplayName());
			queryFinalPage.setSaveSelected(true);
			queryFinalPage.setIsNewQuery(query.isNullQueryID());
		} else {
			throw new RuntimeException("Wizard panels not initialized; cannot set up query edit pages.");
		}
	}

	/**
	 * Clear the column page models and stop listening to the query
	 * to release the model (garbage collection).
	 */
	public void clearModel() {
		queryColumnPageManager.clearModels();
		if (query != null) {
			query.removePropertyChangeListener(tagChangeListener);
			query = null;
		}
	}

	/**
	 * Initialize query button selecion based on the criteria on 
	 * the query. Will set tags on the button if they are in the
	 * list of those set on the query.
	 */
	private void initQueryButtonSelection(IQuery query) {
		// The list is reused, so it is cleared before the constraints fill it. Every button is
		// deselected and then reselected only if its tag is set.
		this.setTags.clear();
		query.getConstraints().getSetTags(this.setTags);
		Iterator i = this.panelFactory.getButtons().iterator();
		while (i.hasNext()) {
			ITagComponent e = (ITagComponent) i.next();
			e.setSelected(false);
			if (setTags.contains(e.getTag())) {
				e.setSelected(true);
			}
		}
        this.panelFactory.initializeCheckGroups();
	}

	/**
	 * Connect the tag components on the different pages
	 * to listen for user button interaction.
	 */
	private void connectButtonsToModel() {
		// Buttons are wired once, so repeated setModel calls do not add duplicate listeners. The
		// flag stays false if the factory has no buttons.
		if (buttonsConnected) {
			return;
		} else {
            Iterator i = panelFactory.getButtons().iterator();
            while (i.hasNext()) {
                ITagComponent e = (ITagComponent) i.next();
                e.addActionListener(this);
                buttonsConnected = true;
            }
		}
	}

	/**
	 * Handles the button selection event by getting the tag associated
	 * with the button that the user is clicking on.
	 */
	public void actionPerformed(ActionEvent e) {
		if (settingUpButtons) {
			return;
		}
		ITagComponent button = (ITagComponent)e.getSource();
		if (button.getTag() != null && 
			button.getTag().length() > 0) {
			if (button.isSelected()) {
				// Selecting a button sets its tag and deselecting clears it. Buttons with a null
				// or empty tag never touch the query.
				query.getConstraints().setTag(button.getTag());
			} else {
				query.getConstraints().clearTag(button.getTag());
			}
		}
	}
	
	/**
	 * Handle the parmAdd event by setting the corresponding button. If
	 * the key is not found in the map, this method will do nothing.
	 */
	private void parmAdd(Object itemTag) {
		if (settingUpButtons) {
			return;
		}
		
		if (panelFactory.getButtonMap().containsKey(itemTag)) {
			ITagComponent item = (ITagComponent)panelFactory
				.getButtonMap().get(itemTag);			
			// setSelected is called only when the state actually differs.
			if (!item.isSelected()) {
				item.setSelected(true);
			}
		}
	}
	
	/**
	 * Handle the parmClear event by looking in the factory's button map to see
	 * if there is a button for each cleared tag, and if so, call
	 * the setSelected(false) method for that button so that it updates
	 * accordingly.
	 */
	private void parmClear(Object tags) {
		if (settingUpButtons) {
			return;
		}
		// A null or empty list clears nothing. Tags without a button are skipped.
		List tagList = (List)tags;
		if (tagList != null &&
			tagList.size() > 0) {
			Iterator i = tagList.iterator();
			while(i.hasNext()) {
				String tag = (String)i.next();
				if (panelFactory.getButtonMap().containsKey(tag)) {
					ITagComponent item = (ITagComponent)panelFactory
						.getButtonMap().get(tag);			
					if (item.isSelected()) {
						item.setSelected(false);
					}
				}
			}
		}
	}

	public void setRuntime(IRuntimeContext runtime) {
		this.runtime = runtime;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#goToPageRequest(int)
	 */
	public void goToPageRequest(int pageNum) {
		if (currentPage < pageNum) {
			while (true) {
				// Moves forward one step at a time and stops when a page refuses or the last page
				// is reached, so it never passes the end.
				if (currentPage < pageNum &&
					currentPage < queryPages.size() - 1) {
					getNext();
					if (getCurrentPage().isOkToGoNext()) {
						continue;	
					}
				}	
				break;
			}
		} else
			if (currentPage > pageNum) {
			while (true) {
				// getPrev skips pages with unmet dependencies, so this can stop below pageNum.
				if (currentPage > pageNum && currentPage > 0) {
					getPrev();	
					continue;
				}
				break;
			}
		}
		firePageReady();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#isSaveSelected()
	 */
	public boolean isSaveSelected() {
		return queryFinalPage.isSaveSelected();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#getDisplayName()
	 */
	public String getDisplayName() {
		return queryFinalPage.getDisplayName();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#isComplete()
	 */
	public boolean isComplete() {
		// True after navigation passes the last page, and also before the first step while
		// currentPage is -1.
		return getCurrentPage() == null ? true : false;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageSetModel#getHTMLPanel()
	 */
	public IQueryHTMLPanel getHTMLPanel() {
		return queryMultiPage.getHTMLPanel();
	}	
}
