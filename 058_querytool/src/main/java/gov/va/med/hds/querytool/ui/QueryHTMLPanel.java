/*
 * Shows a query's description as clickable HTML and rebuilds it whenever the bound query fires a
 * property change. setQueryModel moves the listener from the old query to the new one, and then
 * renders at once unless the query reports it is mid-change. Rendering always runs on the Swing
 * event thread and rewrites the panel's own selection model, which is where selection listeners
 * are attached.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionPanel;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.querytool.HTMLQueryTextFactory;
import gov.va.med.hds.querytool.IQuery;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * QueryHTMLPanel is a clickable HTML-based panel that displays the multimodel
 * query description.
 */
public class QueryHTMLPanel extends HTMLSelectionPanel
implements IQueryHTMLPanel {
	
	private IHTMLSelectionModel selectionModel = 
		new HTMLSelectionModel();

	/** Maintains linkage of this UI to the underlying query model. */
	private IQuery query;
	
	private PropertyChangeListener changeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// Reads the current query field rather than the event source, so it renders whichever
			// query is bound now.
			processChangeEvent(query);
		}		
	};

	public QueryHTMLPanel() {
		super();
		setModel(selectionModel);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryHTMLPanel#setQueryModel(gov.va.med.hds.querytool.IQuery)
	 */
	public void setQueryModel(IQuery query) {
		if (this.query != null) {
			// Detaching first keeps a previously bound query from still re-rendering this panel.
			this.query.removePropertyChangeListener(changeListener);
		}
		
		this.query = query;

		if (query != null) {
			query.addPropertyChangeListener(changeListener);
			// While the query is changing, rendering is left to the listener's next event.
			if (!query.isChanging()) {
				processChangeEvent(query);
			}			
		} else {
			processChangeEvent(null);
		}
	}
	
	/**
	 * Handles the change event for this panel.
	 */
	private void processChangeEvent(final IQuery query) {
		if (!SwingUtilities.isEventDispatchThread()) {
			// Re-posts the same call onto the event thread, carrying the captured query.
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						processChangeEvent(query);
					}					
				});
			return;
		}
		HTMLQueryTextFactory.updateText(selectionModel, query);
	}
	
	public void addSelectionEventListener(ISelectionEventListener listener) {
		selectionModel.addEventListener(listener);
	}
	
	public void removeSelectionEventListener(ISelectionEventListener listener) {
		selectionModel.removeEventListener(listener);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryHTMLPanel#getSelectionModel()
	 */
	public IHTMLSelectionModel getSelectionModel() {
		return selectionModel;
	}
}
