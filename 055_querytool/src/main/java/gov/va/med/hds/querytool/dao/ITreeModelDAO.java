/*
 * Returns a Swing TreeModel, or throws QueryDAOException when it cannot.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import javax.swing.tree.TreeModel;

public interface ITreeModelDAO extends IDataAccessObject
{

	TreeModel getTree() throws QueryDAOException;

}
