/*
 * Fetches the order status list DAO from the given registry by interface name; the assignment
 * compiles only because that type is a name-value pair DAO, and any failure is wrapped in
 * EditorException.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;

/**
 * Queries order status short list.
 */
public class OrderStatusStrategy implements IShortListStrategy {
    
    public INameValuePairDAO getDAO(IDaoRegistry daoRegistry) 
                                        throws EditorException {
        INameValuePairDAO nvpDAO = null;
        try {
            nvpDAO = 
                (IOrderStatusListDAO)daoRegistry.
                    getDAO(IOrderStatusListDAO.class.getName());
                    
        } catch (Exception e) {
            throw new EditorException(e);
        }
        return nvpDAO;
    }
}
