/*
 * INameValuePairDAO subtype declaring nothing further.
 */
package gov.va.med.hds.querytool.dao;

public interface INameListDAO extends INameValuePairDAO
{

}
