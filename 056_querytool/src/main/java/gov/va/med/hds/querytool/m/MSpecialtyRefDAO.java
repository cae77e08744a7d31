/*
 * Supplies the specialty reference list by naming the SPECIALTIES call and converting each value
 * from the base reference DAO to mixed case.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.ISpecialtyRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

public class MSpecialtyRefDAO
  extends MAbstractReferenceDAO
  implements ISpecialtyRefDAO
{
  public String getCallName()
  {
    return "SPECIALTIES";
  }
  
  public Object getValue(Object message)
    throws QueryDataDAOException  
  {
    return StringUtil.toMixedCase(super.getValue(message).toString());
  }
}
