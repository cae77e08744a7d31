/*
 * Reference DAO for the call SIGNSTS; every value the inherited getValue yields is turned into a
 * string and returned in mixed case.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

public class MOrderSigStatusListDAO extends MAbstractReferenceDAO 
    implements IOrderSigStatusListDAO {

  public String getCallName() { return "SIGNSTS"; }

  public Object getValue(final Object item) throws QueryDataDAOException {
    return StringUtil.toMixedCase
        (super.getValue(item).toString());
  }
}
