/*
 * Returns the consult service reference DAO stored in the DAO registry, exposed as an
 * INameValuePairDAO for reference lookups.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IConsServRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

public class ConsServRefFactory implements IReferenceDAOFactory {

  public INameValuePairDAO getReferenceDAO(IRuntimeContext context, IDaoRegistry registry) 
    throws QueryDAOException {
    IConsServRefDAO consServRefDAO = null;
    try {
      // The lookup is keyed by IConsServRefDAO's class name. The cast requires the stored object
      // to implement that interface, and a failed lookup or cast is rethrown as QueryDAOException
      // with the cause kept.
      consServRefDAO = (IConsServRefDAO) 
          registry.getDAO(IConsServRefDAO.class.getName());
    }
    catch (Exception ex) {
      throw new QueryDAOException(ex);
    }
    
    return consServRefDAO;
  }
}
