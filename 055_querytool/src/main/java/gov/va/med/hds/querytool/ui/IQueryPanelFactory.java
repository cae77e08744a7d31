package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementing classes create the UI components for the query definition
 * pages and return collections of panels and buttons.
 */
public interface IQueryPanelFactory 
{
  /**
   * Only this method declares QueryDAOException, because building the panels may read data.
   */
  public List getPanels() throws QueryDAOException;
  public Collection getButtons();
  public void initializeCheckGroups();
  public Map getButtonMap();
}
