/*
 * Implements IReferenceDAOFactory for clinics by returning the clinic reference DAO held in the
 * DAO registry, widened to INameValuePairDAO.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IClinicRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

public class ClinicRefFactory implements IReferenceDAOFactory {
  public INameValuePairDAO getReferenceDAO(IRuntimeContext context, IDaoRegistry registry) 
    throws QueryDAOException {
    IClinicRefDAO clinicListDAO = null;
    try {
      // The registry is keyed by the fully qualified name of IClinicRefDAO. A missing entry, a
      // registry error or a failed cast all surface as a QueryDAOException that wraps the original
      // cause.
      clinicListDAO = (IClinicRefDAO) 
          registry.getDAO(IClinicRefDAO.class.getName());
    }
    catch (Exception ex) {
      throw new QueryDAOException(ex);
    }
    
    return clinicListDAO;
  }
}
