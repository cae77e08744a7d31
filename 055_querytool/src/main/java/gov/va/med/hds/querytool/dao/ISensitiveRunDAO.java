/*
 * IRunDAO subtype that adds no methods.
 */
package gov.va.med.hds.querytool.dao;

public interface ISensitiveRunDAO extends IRunDAO
{

}
