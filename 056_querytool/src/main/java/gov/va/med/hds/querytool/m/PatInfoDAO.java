/*
 * Names the ORWPT PTINQ call for the detail DAO base and logs the exception when a patient
 * information call fails.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.querytool.dao.IPatInfoDAO;

public class PatInfoDAO
  extends MAbstractDetailDAO
  implements IPatInfoDAO
{
  public String getCallString()
  {
    return "ORWPT PTINQ";
  }
  
  public void callFailed(ICallRequest call, MumpsException ex)
  {
    logger.error("Error getting patient information.", ex);
  }
}
