/*
 * Reference DAO that only supplies the call name REGLST.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IRegistryRefDAO;

public class MRegistryRefDAO extends MAbstractReferenceDAO
    implements IRegistryRefDAO {

  public String getCallName() { return "REGLST"; }

}
