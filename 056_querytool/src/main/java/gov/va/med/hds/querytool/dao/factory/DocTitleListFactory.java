/*
 * Provides the document title long-list source: getDataProvider looks up the document title list
 * DAO factory in the registry and returns its buffer model DAO.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IDocTitleListDAOFactory;
import gov.va.med.hds.querytool.types.AbstractListFactory;

public class DocTitleListFactory extends AbstractListFactory {

  protected IDataNeededListener getDataProvider(IDaoRegistry registry) 
    throws BufferModelException {
    IDocTitleListDAOFactory factory = null;
    try {
      // The key is IDocTitleListDAOFactory's fully qualified name. Any exception from the lookup
      // or the cast is wrapped in BufferModelException.
      factory = (IDocTitleListDAOFactory) 
          registry.getDAO(IDocTitleListDAOFactory.class.getName());
    }
    catch (Exception ex) {
      throw new BufferModelException(ex);
    }
    // This call is outside the try, so exceptions from building the buffer model DAO are not
    // wrapped.
    return factory.getBufferModelDAO();
  }

}
