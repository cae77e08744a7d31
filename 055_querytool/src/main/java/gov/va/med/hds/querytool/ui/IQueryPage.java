package gov.va.med.hds.querytool.ui;

/**
 * Provides the common interface signature elements for the individual pages
 * of the query tool.  The methods are hooks for the page to set its own
 * parameters on being selected or unselected.
 */
public interface IQueryPage 
{
    public void initialize();
    /**
     * Should undo what initialize set up, so the page can be selected again later.
     */
    public void unInitialize();
}
