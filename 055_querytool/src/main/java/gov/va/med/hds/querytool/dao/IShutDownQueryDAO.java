/*
 * IBooleanDAO subtype answering through the inherited getResult.
 */
package gov.va.med.hds.querytool.dao;

public interface IShutDownQueryDAO extends IBooleanDAO
{

}
