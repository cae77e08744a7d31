/*
 * IDetailDAO subtype with no additional methods.
 */
package gov.va.med.hds.querytool.dao;

public interface IConsultDetailDAO extends IDetailDAO
{

}
