/*
 * Implements ITreeModelDAOFactory for display groups by pulling the display group tree DAO out of
 * the DAO registry and returning it as an ITreeModelDAO.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.querytool.dao.ITreeModelDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.ITreeModelDAOFactory;

public class DisplayGroupTreeFactory implements ITreeModelDAOFactory {

  public ITreeModelDAO getTreeModelDAO(IRuntimeContext context, IDaoRegistry registry) 
    throws QueryDAOException {
    IDisplayGroupTreeDAO treeModelDAO = null;
    try {
      // The key is IDisplayGroupTreeDAO's fully qualified name. A registry exception, or a stored
      // object of another type, is reported as QueryDAOException wrapping the cause.
      treeModelDAO = (IDisplayGroupTreeDAO) 
          registry.getDAO(IDisplayGroupTreeDAO.class.getName());
    }
    catch (Exception ex) {
      throw new QueryDAOException(ex);
    }
    
    return treeModelDAO;
  }
}
