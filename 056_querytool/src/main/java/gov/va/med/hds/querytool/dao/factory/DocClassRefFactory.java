/*
 * Supplies the document class reference DAO by fetching it from the DAO registry and returning it
 * under the INameValuePairDAO type.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

public class DocClassRefFactory implements IReferenceDAOFactory {
  public INameValuePairDAO getReferenceDAO(IRuntimeContext context, IDaoRegistry registry) 
    throws QueryDAOException {
    IDocClassRefDAO nameListDAO = null;
    try {
      // The lookup uses IDocClassRefDAO's class name as the key. Registry errors and cast failures
      // both become QueryDAOException holding the original exception.
      nameListDAO = (IDocClassRefDAO) 
          registry.getDAO(IDocClassRefDAO.class.getName());
    }
    catch (Exception ex) {
      throw new QueryDAOException(ex);
    }

    return nameListDAO;
  }
}
