package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.ui.IResultsTable;

import javax.swing.text.Document;

/**
 * This class represents an image of the queryTool object at a point in time.
 * We can step through a running report pretty easily
 * with two or three of these snapshots. We stick them into a history or context management structure, and we go.
 *
 **/
public interface IQueryToolState {
  /**
   * Each getter pairs with a setter, even where the names differ, as with getResults and
   * setResultsTable.
   */
  public void setResultsTable(IResultsTable a);
  public IResultsTable getResults();
  public void setRunModel(IRunQuery a);
  public IRunQuery getRunModel();
  public void setSensitiveMessage(Document a);
  public Document getSensitiveMessage();
  public void setSensitivePatientList(ISensitiveList a);
  public ISensitiveList getSensitivePatientList();
  public void setQueryCollection(ICombinedQueryCollection a);
  public ICombinedQueryCollection getQueryCollection();
  public void setMessage(String a);
  public String getMessage();
  public void setException(Throwable a);
  public Throwable getException();
  public void setQueryDAO(IQueryDAO a);
  public IQueryDAO getQueryDAO();
  public void reset();
  /**
   * setCurrentQuery and setRuntime have no getters here, so the snapshot does not hand those
   * values back.
   */
  public void setCurrentQuery(IQuery a);
  public void setRuntime(IRuntimeContext a);
  public void setAvailableColumnList(IAvailableColumnsList a);
  public IAvailableColumnsList getAvailableColumnList();
}
