/*
 * Provides the clinician long-list data source for AbstractListFactory by looking up the clinician
 * list DAO factory in the registry and asking it for its buffer model DAO.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;
import gov.va.med.hds.querytool.types.AbstractListFactory;

public class ClinicianListFactory extends AbstractListFactory {
  protected IDataNeededListener getDataProvider(IDaoRegistry registry) 
    throws BufferModelException {
    IClinicianListDAOFactory factory = null;
    try {
      // The lookup uses IClinicianListDAOFactory's class name as the key. Registry errors and cast
      // failures become BufferModelException with the cause attached.
      factory = (IClinicianListDAOFactory) 
          registry.getDAO(IClinicianListDAOFactory.class.getName());
    }
    catch (Exception ex) {
      throw new BufferModelException(ex);
    }
    // This call is not covered by the try, so any exception it raises is not converted to
    // BufferModelException.
    return factory.getBufferModelDAO();
  }
}
