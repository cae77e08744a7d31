package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

/**
 * Shows the progress of a running query while it is the current page.
 */
public interface IProgressDialogManager extends IQueryPage
{
    public void setQueryModel(IQueryTool queryTool);
    public void startWaiting();
    public void stopWaiting();
    public void setMessageText(String message);
}
