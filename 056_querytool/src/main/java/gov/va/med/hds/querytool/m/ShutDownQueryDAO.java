package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.querytool.dao.IShutDownQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class ShutDownQueryDAO
  extends AbstractMDAO
  implements IShutDownQueryDAO
{
  
  /**
   * Returns true only when the reply begins with "1". A null or any other reply gives false, and a
   * MumpsException is wrapped in QueryDAOException.
   */
  public boolean getResult()
    throws QueryDAOException
  {
    String result=null;
    //get the result from the database
    try
    {
      result = mumps.callRPC("ORRHCQ CLEAR");
    }
    catch (MumpsException ex)
    {
      throw new QueryDAOException(ex);
    }
    
    //determine if the result is valid based on a one at the beginning
    return (result != null && result.startsWith("1"));
  }
}
