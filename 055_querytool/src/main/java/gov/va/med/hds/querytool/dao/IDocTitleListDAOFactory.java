/*
 * ILongListDAOFactory subtype declaring no methods of its own.
 */
package gov.va.med.hds.querytool.dao;

public interface IDocTitleListDAOFactory extends ILongListDAOFactory
{

}
