/*
 * Supplies the team reference list by naming the TEAMS call and converting each value from the
 * base reference DAO to mixed case.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.ITeamRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

public class MTeamRefDAO
  extends MAbstractReferenceDAO
  implements ITeamRefDAO
{
  public String getCallName()
  {
    return "TEAMS";
  }

  public Object getValue(Object message)
    throws QueryDataDAOException
  {
    return StringUtil.toMixedCase(super.getValue(message).toString());
  }
}
