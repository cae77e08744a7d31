/*
 * IRunDAO subtype with no added methods.
 */
package gov.va.med.hds.querytool.dao;

public interface IMainRunDAO extends IRunDAO
{

}
