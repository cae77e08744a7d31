/*
 * IQueryListDAO subtype that declares nothing further.
 */
package gov.va.med.hds.querytool.dao;

public interface IUserQueryListDAO extends IQueryListDAO
{
}
