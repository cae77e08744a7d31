package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQueryCollectionEvent;
import gov.va.med.hds.querytool.IQueryCollectionListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

/**
 * The ListModel for the query collection browser.
 * 
 * Holds a pointer to the query collection it's displaying.
 */
public class QueryListModel extends AbstractListModel implements IQueryListModel {

	private ICombinedQueryCollection queryCollection;
    private IQueryCollectionListener collectionListener = new IQueryCollectionListener() {
		public void collectionChanged(final IQueryCollectionEvent event) {
			// Collection events may come from any thread, and list data events must be fired on
			// the event dispatch thread.
			if (SwingUtilities.isEventDispatchThread()) {
				fireDataChange(event);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fireDataChange(event);
					}				
				});
			}
		}
    	
    };

	/**
	 * Contains a list of String objects to be rendered by the list.
	 */
	private List stringList = new ArrayList();
	
	/**
	 * These filler rows only need to be Strings unequal to CUSTOM_QUERY_STRING, so isQueryItem
	 * treats them as non-queries.
	 */
	private final String BLANKS = "     ";
	private final String CUSTOM_QUERY_STRING = "Create Custom Search...";
	
	public QueryListModel() {
		super();
		
		// Add blank lines around the special "Create Custom Search..." object
		stringList.add(BLANKS);
		stringList.add(CUSTOM_QUERY_STRING);
		stringList.add(BLANKS);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		// Requires setModel to have been called with a non-null collection. The three fixed
		// strings are always counted.
		return stringList.size() + 
			queryCollection.getSize();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		
		// Rows are laid out as predefined queries, then the three fixed strings, then user
		// queries. With 4 predefined and 2 user queries: rows 0-3 are predefined, 4-6 are the
		// strings (5 is the custom entry), and 7-8 are user queries. Any other index returns null.
		Object selectedItem = null;

		// Is the item a "standard query item"?
		if (index < queryCollection.getPredefinedQuerySize() && index > -1) {
			selectedItem = queryCollection.getPredefinedQueryItem(index);

		// Is the item one of the "blank line" items above or below the "Custom search" string?
		} else {
			index -= queryCollection.getPredefinedQuerySize();
			if (index < stringList.size() && index > -1) {
				selectedItem = stringList.get(index);			
			} 
			// Then is the item a "user query item"?
			else {
				index -= stringList.size();
				if (index < queryCollection.getUserDefinedQuerySize() && index > -1) {
					selectedItem = queryCollection.getUserQueryItem(index);
				}
			}
		}
		return selectedItem;
	}

	public void setModel(ICombinedQueryCollection collection) {
		if (queryCollection != null) {
			queryCollection.removeChangeListener(collectionListener);
		}
		queryCollection = collection;
		if (queryCollection != null) {
			collection.addChangeListener(collectionListener);
		}
	}
	
	/**
	 * Fires a data change to the query list model.
	 * @param event - CollectionEvent object.
	 */
    public void fireDataChange(IQueryCollectionEvent event) {
    	// The event is not inspected, so the whole current range is reported as changed, e.g. 3
    	// strings + 6 queries gives rows 0 to 8.
    	fireContentsChanged(this, 0, 
    		(stringList.size()+queryCollection.getSize())-1);
    }
    
    /**
     * Check to see whether the object from the collection is a QueryDescription object.
     * @param item - Object - from the query collection.
     * @return true if the item is a QueryDescription object.
     */
    public boolean isQueryItem(Object item) {
    	// Any non-String counts as a query, which holds only because the fixed rows are the only
    	// Strings in the list.
    	return !(item instanceof String);
    }
    
    /**
     * Returns true if the object is the special "Create Custom Search..." string.
     * @param item - Object
     * @return true or false
     */
    public boolean isCustomQuerySelection(Object item) {
    	// Matches by value, so any equal String selects the custom search entry.
    	if (item instanceof String &&
			item.equals(CUSTOM_QUERY_STRING)) {
    		return true;
    	}
    	return false;
    }
}
