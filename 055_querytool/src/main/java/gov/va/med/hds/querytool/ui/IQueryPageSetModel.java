package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.wizard.IPageSetModel;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * This interface specifies the additional functionality for page set models
 * specific to the query tool application.
 */
public interface IQueryPageSetModel extends IPageSetModel
{
  /**
   * Can throw QueryDAOException, because setting the model may load query data through the DAO
   * layer.
   */
  public void setModel( IQueryTool queryTool ) throws QueryDAOException;
  public void clearModel();
  public void setRuntime( IRuntimeContext runtime );
  public boolean isSaveSelected();
  public String getDisplayName();
  /**
   * Returns the HTML panel that belongs to this page set.
   */
  public IQueryHTMLPanel getHTMLPanel();
}
