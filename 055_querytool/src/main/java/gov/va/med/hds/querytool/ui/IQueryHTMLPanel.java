/*
 * Contract for an HTML panel tied to a query model, which exposes its selection model and lets
 * listeners subscribe to its selection events.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.querytool.IQuery;

public interface IQueryHTMLPanel 
{
	void setQueryModel( IQuery queryModel );
	void addSelectionEventListener( ISelectionEventListener listener );
	void removeSelectionEventListener( ISelectionEventListener listener );
	IHTMLSelectionModel getSelectionModel();
}
