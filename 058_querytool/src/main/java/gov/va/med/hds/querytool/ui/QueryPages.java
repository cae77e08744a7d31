package gov.va.med.hds.querytool.ui;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel class which implements the use of this class as a card
 * layout-oriented container for pages in the wizard used for query
 * tool.
 */
public class QueryPages extends JPanel implements IQueryPages {

	private CardLayout cardLayout;
	private Map pageMap = new HashMap();

	private static final String ROOT_HELPID = "gov.va.med.hds.querytool.intro";

	/**
	 * Initializes the pages model.
	 */
	public QueryPages() {
		super();
		// The gaps are 2 pixels horizontally and vertically.
		setLayout(cardLayout = new CardLayout(2, 2));
		addHelpIds();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPages#selectPage(java.lang.String)
	 */
	public boolean selectPage(String pageKey) {
		// The map lets an unknown key be reported as false, whereas CardLayout.show would silently
		// keep the current card.
		if (pageMap.containsKey(pageKey)) {
			cardLayout.show(this, pageKey);
			return true;
		}
		return false;
	}

	/**
	 * Method addPage.
	 * @param pageKey - a String key.
	 * @param page - a JComponent page.
	 */
	public void addPage(String pageKey, JComponent page) {
		cardLayout.addLayoutComponent(page, pageKey);
		add(page, pageKey);
		// Reusing a key replaces the map entry, but the earlier component stays in the panel.
		pageMap.put(pageKey, page);
	}

	/**
	 * Method contains. The pageMap implementation
	 * @param pageKey
	 * @return boolean - if true, a page exists with this key.
	 */
	public boolean contains(String pageKey) {
		return pageMap.containsKey(pageKey);
	}

    /**
     * Sets the help id of this container.
     */
    private void addHelpIds() {
    	putClientProperty("HelpID", ROOT_HELPID);
  	}
    
}
