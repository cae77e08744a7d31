package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.IQuery;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * QueryMultiPage loads the multimodel query description into a pane. To add a
 * page to the multipart pane there must be a matching tag
 * in the HTMLSelectionModel that will be displayed together with JComponent
 * panels that make up the panel set of the page.
 */
public class QueryMultiPage extends JPanel implements IWizardPage {

	private JPanel specPanel = new JPanel();

	private JScrollPane scrollPane = new JScrollPane();
	
	private ScrollableJPanel multiPanel = new ScrollableJPanel();

	private JSplitPane contentSplit = new JSplitPane();

	private CardLayout cardLayout = new CardLayout();

	private List pageList = new ArrayList();

	/**
	 * -1 means no panel set is selected. It matches the id of the blank card added in init.
	 */
	private int currentPage = -1;

	private IQuery query;

	private String errorMessage = "No errors.";
	
	private IQueryHTMLPanel queryHTMLPanel = new QueryHTMLPanel();

	/**
	 * Standard constructor for this page.
	 */
	public QueryMultiPage() {
		super();
		init();
	}

	/**
	 * Initialize the panel contents.
	 */
	private void init() {

		specPanel.setLayout(new BorderLayout());

		specPanel.add(
			new JLabel("Click the underlined text to further specify the values to be used by the report."),
			BorderLayout.NORTH);
			
		specPanel.add((JComponent) queryHTMLPanel, BorderLayout.CENTER);
  	  	((JComponent) queryHTMLPanel).putClientProperty("HelpID", "gov.va.med.hds.querytool.asfcr");

		setLayout(new BorderLayout());

		multiPanel.setLayout(cardLayout);

		contentSplit.setBorder(null);
		contentSplit.setOneTouchExpandable(true);
		contentSplit.setDividerSize(10);

		contentSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// In a vertical split the "left" component is on top and the "right" one below, so the
		// card area sits above this HTML description.
		contentSplit.add(specPanel, "right");
		contentSplit.add(scrollPane, "left");

		add(contentSplit, BorderLayout.CENTER);

		// Blank card shown when no panel set is selected
		String id = Integer.toString(-1);
		JPanel blankPanel = new JPanel();
		multiPanel.add(blankPanel, id);
		cardLayout.addLayoutComponent(blankPanel, id);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.spectrum.wizard.IWizardPage#getErrorMessage()
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isFinishAllowed() {
		return false;
	}

	public boolean isOkToGoNext() {
//		Check that the model and the buttons are in sync, otherwise
//		the user can finish without syncing the query.
		if (currentPage > -1) {
			// The && runs the requirement check only after the sync check passes, so its
			// errorMessage is not overwritten by the requirement check.
			return isQuerySyncedWithButtons() && arePageRequirementsMet();
		} else {
			return true;
		}
	}

//	 This method is used to see whether the user has made the minimum required
//	 check box selections on the display panel.
	private boolean arePageRequirementsMet() {
		// Requirements are a list of groups. Every group must be met (AND), and a group is met
		// when any one of its tags (OR) has a selected component. Tags match case-insensitively,
		// and tags without a component are skipped, so a group whose tags all lack components
		// counts as missing.
		StringBuffer requirementsString = new StringBuffer();
		List requirementsList = ((IQueryPanelItems)pageList
				.get(currentPage)).getRequirements();
		List components = ((IQueryPanelItems)pageList
				.get(currentPage)).getTagComponents();
		int missingRequirementsCount = 0;
		for (Iterator i = requirementsList.iterator(); i.hasNext();) {
			if (requirementsString.length() > 0) {
				requirementsString.append("       AND\n");
			}
			int matches = 0;
			List requirements = (List) i.next();
			StringBuffer sublistString = new StringBuffer();
			for (Iterator j = requirements.iterator(); j.hasNext();) {
				if (sublistString.length() > 0) {
					sublistString.append("  - or -\n");
				}				
				String requirement = (String) j.next();
				ITagComponent component = getComponent(components, requirement);
				if (component != null) {
					sublistString.append(component.getText() + "\n");
					if (component.isSelected()) {
						matches++;
					}
				}
			}
			requirementsString.append(sublistString);
			if (matches < 1) {
				missingRequirementsCount++;
			}
		}
		if (missingRequirementsCount > 0) {
			errorMessage = "One of the required selections needs to be made to continue:\n"
				+ requirementsString.toString();
			return false;
		} else {
			// Clears any message left by an earlier failed check.
			errorMessage = "";
			return true;
		}
	}
	
	private ITagComponent getComponent(List components, 
		String requirement) {
		for(Iterator i = components.iterator(); i.hasNext();) {
			ITagComponent component = (ITagComponent)i.next();
			// Each component's tag must be non-null here.
			if (component.getTag().equalsIgnoreCase(requirement)) {
				return component;
			}	
		}
		return null;
	}
	
//	Make sure that the model and the button view are synchronized.
//	There are buttons on each page, some selections made to which
//	need to be pushed to the model on next.
	private boolean isQuerySyncedWithButtons() {
		// Every selected button with a non-empty tag must already have a criterion in the query's
		// constraints. The texts of those without one are collected into the message.
		boolean okay = true;
		List components = ((IQueryPanelItems) pageList
				.get(currentPage)).getTagComponents();
			if (components != null && components.size() > 0) {
				// errorMessage doubles as the accumulator, so it is reset first. When the page has
				// no components, the previous message is left as it was.
				errorMessage = "";
				for (int i = 0; i < components.size(); i++) {
					ITagComponent item = (ITagComponent) components.get(i);
					if (item.isSelected() && item.getTag().length() > 0) {
						if (query.getConstraints().getCriterion(
							item.getTag()) == null) {
							errorMessage += item.getText() + "\n";
						}
					}
				}
				if (errorMessage.length() > 0) {
					okay = false;
					errorMessage = "The following parameters have not been updated to the database:\n"
						+ errorMessage;
				}
			}
		return okay;
	}

	/**
	 * Add a IQueryPanelItems object with a ITagComponent list and the pane to
	 * the multi pane pages.
	 */
	public void addPanelSet(IQueryPanelItems e) {

		// The card id is the page's index as a String, which must equal what setPanelSet later
		// passes to show, so panel sets must be added in page order.
		pageList.add(e);
		String id = Integer.toString(pageList.size() - 1);

		multiPanel.add(e.getPanel(), id);
    	// This is repeated on every add, which also puts the divider back at 350 pixels each time.
    	scrollPane.setViewportView(multiPanel);
    	contentSplit.setDividerLocation(350);

		cardLayout.addLayoutComponent(e.getPanel(), id);
	}

	public void setPanelSet(int pageNumber) {
		// Any out-of-range number falls back to -1 and shows the blank card.
		if ((pageNumber >= 0) && (pageNumber <= pageList.size() - 1)) {
			currentPage = pageNumber;
		} else {
			currentPage = -1;
		}
		cardLayout.show(multiPanel, Integer.toString(currentPage));
	}

	/**
	 * Return the title from the currently displayed page.
	 * 
	 * @return title Title of the page being diaplayed.
	 */
	public String getTitle() {
		if (currentPage > -1) {
			return ((IQueryPanelItems) pageList.get(currentPage)).getTitle();
		} else {
			return "";
		}
	}

	public void setModel(IQuery query) {
		this.query = query;
		queryHTMLPanel.setQueryModel(query);
	}

	public IQueryHTMLPanel getHTMLPanel() {
		return queryHTMLPanel;
	}	

	/**
	 * Check to see if dependencies have been met to view the next panel.
	 */
	public boolean isDependencyOkay() {
		// Requires a selected panel set and a bound query. Every listed dependency must already be
		// a criterion, and a null or empty list means there are no dependencies.
		List deps = ((IQueryPanelItems) pageList
			.get(currentPage)).getDependencies();
		if (deps != null && deps.size() > 0) {
			boolean result = true;
			for (int i = 0; i < deps.size(); i++) {
				Object item = deps.get(i);
				if (query.getConstraints().getCriterion(item) == null) {
					result = false;
					break;
				}
			}
			return result;
		} else {
			return true;
		}
	}
	
	public void addParameterSelectionListener(
		ISelectionEventListener listener) {
		queryHTMLPanel.addSelectionEventListener(listener);
	}
	
	public void removeParameterSelectionListener(
		ISelectionEventListener listener) {
		queryHTMLPanel.removeSelectionEventListener(listener);
	}		
}
