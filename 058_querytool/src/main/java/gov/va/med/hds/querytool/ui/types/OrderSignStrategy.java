/*
 * Fetches the order signature status list DAO from the given registry by interface name and
 * returns it as a name-value pair DAO, wrapping any lookup or cast failure in EditorException.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;

/**
 * Queries order signature short list.
 */
public class OrderSignStrategy implements IShortListStrategy {
    
    public INameValuePairDAO getDAO(IDaoRegistry daoRegistry) 
                                        throws EditorException {
        INameValuePairDAO nvpDAO = null;
        try {
            nvpDAO = 
                (INameValuePairDAO)daoRegistry.
                    getDAO(IOrderSigStatusListDAO.class.getName());
                    
        } catch (Exception e) {
            throw new EditorException(e);
        }
        return nvpDAO;
    }
}
