/*
 * Contract for data access objects that turn a field value into a formatted result.
 */
package gov.va.med.hds.querytool.dao.formatter;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IFormatter extends IDataAccessObject
{
  public static final String PROJECT_PREFIX = "gov.va.med.hds.querytool.dao.formatter";
  public Object format(Object valueToFormat);
}
