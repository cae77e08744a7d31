/*
 * Resolves the specialty reference DAO from the DAO registry, keyed by its interface name, and
 * returns it as a name-value pair DAO. The runtime context argument is not used.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.ISpecialtyRefDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

public class SpecialtyRefFactory implements IReferenceDAOFactory {

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory#getReferenceDAO(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.daoregistry.IDaoRegistry)
	 */
	public INameValuePairDAO getReferenceDAO(IRuntimeContext runtime,
			IDaoRegistry dao) throws QueryDAOException {
		try {
			ISpecialtyRefDAO specRefDAO = (ISpecialtyRefDAO)dao.getDAO(ISpecialtyRefDAO.class.getName());
			return specRefDAO;
		} catch (Exception e) {
			// A registry failure, or a ClassCastException when the registered object is not an
			// ISpecialtyRefDAO, reaches callers only as a QueryDAOException.
			throw new QueryDAOException(e);
		}
	}

}
