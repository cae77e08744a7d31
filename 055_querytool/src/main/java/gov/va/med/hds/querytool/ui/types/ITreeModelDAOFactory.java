package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.ITreeModelDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * ITreeModelDAOFactory is an interface used to enable the decoupled creation 
 * of DAO classes for use in delivering reference structure data to Prefuse views.  
 * 
 *
 */
public interface ITreeModelDAOFactory {

    /**
     * The tree-shaped counterpart of IReferenceDAOFactory, built from the same runtime and
     * registry and throwing QueryDAOException on failure.
     */
    public ITreeModelDAO getTreeModelDAO(IRuntimeContext runtime,
        IDaoRegistry registry)  throws QueryDAOException;
    
}
