package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;

import java.util.Date;

/**
 * This interface represents a run model for the query tool that
 * runs a query using the CIFacade service over the AQUo pipeline.
 *
 */
public interface IRunQuery {
  public void setQuery(IQuery q);
  public void setRuntime(IRuntimeContext r);
  public int getRowCount();
  public int getScreenedCount();
  public int getPatientCount();
  public boolean isRunning();
  public void runQuery();
  public void stopQuery();
  public void addRunListener(IRunListener runListener);
  public void removeRunListener(IRunListener runListener);
  /**
   * The run's failure is exposed as an ExecutionException rather than being thrown.
   */
  public ExecutionException getException();
  /**
   * Sets the row limit for a run. REPORT_EXCEEDS_MAX_LINES is the event code for passing a limit.
   */
  public void setMaxRows(int maxRows);
  public void resumeFromPause();
  public ISensitiveDataModel getSensitiveDataModel();
  public ICompleteQueryDataDAO getCompleteQueryDataDAO();
  public Date getStartDate();
  public void clear();
}
