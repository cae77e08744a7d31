/*
 * Resolves the order item reference DAO from the DAO registry and returns it as an
 * INameValuePairDAO through IReferenceDAOFactory.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

public class OrderItemRefFactory implements IReferenceDAOFactory {
  public INameValuePairDAO getReferenceDAO(IRuntimeContext context, IDaoRegistry registry) 
    throws QueryDAOException {
    IOrderItemRefDAO orderItemRefDAO = null;
    try {
      // The key is IOrderItemRefDAO's class name, and the cast requires the entry to implement it.
      // Any exception from the registry or the cast becomes a QueryDAOException carrying the
      // original.
      orderItemRefDAO = (IOrderItemRefDAO) 
          registry.getDAO(IOrderItemRefDAO.class.getName());
    }
    catch (Exception ex) {
      throw new QueryDAOException(ex);
    }
    return orderItemRefDAO;
  }
}
