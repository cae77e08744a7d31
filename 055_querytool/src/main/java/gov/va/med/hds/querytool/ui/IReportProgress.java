/*
 * Query page that is given a query model and a message text, and can be told to start and stop
 * waiting.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

public interface IReportProgress extends IQueryPage
{
	public void setQueryModel( IQueryTool queryModel );
	public void startWaiting();
	public void stopWaiting();
	public void setMessage( String message );
}
