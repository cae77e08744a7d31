/*
 * Resolves the reference DAO that lists all consult services, looking it up in the DAO registry
 * and returning it through the IReferenceDAOFactory contract.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IConsultServiceAllDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

public class ConsServAllRefFactory implements IReferenceDAOFactory {

  public INameValuePairDAO getReferenceDAO(IRuntimeContext context, IDaoRegistry registry) 
    throws QueryDAOException {
    INameValuePairDAO consServAllDAO = null;
    try {
      // The key is IConsultServiceAllDAO's class name, but the result is only cast to
      // INameValuePairDAO. Any registered object implementing that interface is therefore
      // accepted, and a lookup or cast failure becomes QueryDAOException.
      consServAllDAO = (INameValuePairDAO) 
          registry.getDAO(IConsultServiceAllDAO.class.getName());
    }
    catch (Exception ex) {
      throw new QueryDAOException(ex);
    }    
    return consServAllDAO;
  }
}
