/*
 * ITreeModelDAO subtype; the inherited getTree supplies the Swing TreeModel.
 */
package gov.va.med.hds.querytool.dao;

public interface IDisplayGroupTreeDAO extends ITreeModelDAO
{

}
