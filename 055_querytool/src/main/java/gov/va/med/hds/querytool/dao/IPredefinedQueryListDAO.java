/*
 * IQueryListDAO subtype; the inherited refresh is its only method.
 */
package gov.va.med.hds.querytool.dao;

public interface IPredefinedQueryListDAO extends IQueryListDAO
{

}
