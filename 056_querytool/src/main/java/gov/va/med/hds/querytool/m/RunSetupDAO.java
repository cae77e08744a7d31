/*
 * Prepares a query for running. setQuery turns the query into report strings through the
 * registry's query DAO, sends them to ORRHCQ SETUP, and keeps the reply as the iterator that
 * getIterator returns. setInitializationData must run first, because it looks up the query DAO
 * that setQuery needs.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class RunSetupDAO
  extends AbstractMDAO
  implements IRunSetupDAO
{
  private static final String REPORT_SETUP = "ORRHCQ SETUP";
  private IQueryDAO queryDAO;
  private String iterator;
  
  
  public void setQuery(IQuery query)
    throws QueryDAOException
  {
    Object[] stringArray = queryDAO.getReportStrings(query).toArray();
    Object[] parms = new Object[1];
    // The whole string array is passed as one RPC parameter, not as one parameter per string.
    parms[0] = stringArray;
    
    
    try
    {
      this.iterator = mumps.callRPC(REPORT_SETUP, parms);    
    }
    catch (Exception ex)
    {
      // On failure, the iterator keeps whatever value it held before this call.
      throw new QueryDAOException("Error saving the query before running.", ex);
      
    }
    
  }
  
  public Object getIterator()
  {
    return this.iterator;
  }
  
  public void setInitializationData(IRuntimeContext runtime,
    IConfigurationElement config,
    String propertyName, Object data)
    throws Exception
  {
    super.setInitializationData(runtime, config, propertyName, data);
    //connect up our DAO to use
    IDaoRegistry reg = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    this.queryDAO = (IQueryDAO)reg.getDAO(
      IQueryDAO.class.getName()
      );
      
  }
  
}
