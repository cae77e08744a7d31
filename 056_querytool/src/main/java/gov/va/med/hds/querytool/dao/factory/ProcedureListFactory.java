/*
 * Supplies the procedure long list with its data provider. It looks up the procedure list DAO
 * factory in the DAO registry by interface name and returns that factory's buffer model DAO.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IProcedureListDAOFactory;
import gov.va.med.hds.querytool.types.AbstractListFactory;

public class ProcedureListFactory extends AbstractListFactory {

	protected IDataNeededListener getDataProvider(IDaoRegistry registry) throws BufferModelException {
		IProcedureListDAOFactory factory;
		try {
			factory = (IProcedureListDAOFactory)registry.getDAO(IProcedureListDAOFactory.class.getName());
		} catch (Exception e) {
			// A failed registry lookup or cast is wrapped, since the method may only throw
			// BufferModelException.
			throw new BufferModelException(e);
		}
		return factory.getBufferModelDAO();
	}

}
