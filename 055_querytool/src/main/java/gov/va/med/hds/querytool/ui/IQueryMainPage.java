package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolListener;

/**
 * The report selection page: the list of queries and the criteria of the current one. It listens
 * to the query tool it is given so it follows the current query.
 */
public interface IQueryMainPage extends IQueryPage, IQueryToolListener
{
    public void setModel(IQueryTool queryTool);

    /**
     * @return the criteria of the current query as shown on the page, or null
     */
    public IHTMLSelectionModel getQueryHTMLSelectionModel();
}
