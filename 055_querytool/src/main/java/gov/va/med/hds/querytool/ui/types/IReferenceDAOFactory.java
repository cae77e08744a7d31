package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * An interface used to enable the decoupled creation of DAO classes for use
 * in delivering reference structure data (e.g., patient lists) to an
 * Prefuse view.  
 * 
 */
public interface IReferenceDAOFactory {

    /**
     * Both the runtime and the DAO registry are passed so implementors can choose where the DAO
     * comes from. Failures arrive as QueryDAOException.
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtime,
        IDaoRegistry registry)  throws QueryDAOException;
    
}
