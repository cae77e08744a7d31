package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;

/**
 * IShortListStrategy defines the contract for an interface that wishes to
 * make itself available to define a query list. Implementations supply
 * the DAO used to retrieve a "canned" list of possible selection values.
 *
 */
public interface IShortListStrategy {

    /**
     * Supplies only the DAO for the fixed selection list, and reports failures as EditorException
     * rather than QueryDAOException.
     */
    public INameValuePairDAO getDAO(IDaoRegistry registry)
        throws EditorException;
        
}
