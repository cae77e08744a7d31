/*
 * Supplies a short-list editor with its data source: getDAO fetches the registry entry keyed by
 * IDocClassRefDAO's class name and casts it to INameValuePairDAO. Any failure, including a failed
 * cast, is rethrown wrapped in EditorException.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;

public class DocClassStrategy implements IShortListStrategy {

	public DocClassStrategy() {
	}

	public INameValuePairDAO getDAO(IDaoRegistry daoRegistry)
			throws EditorException {
		INameValuePairDAO nvpDAO = null;
		try {
			nvpDAO = (INameValuePairDAO) daoRegistry.getDAO(IDocClassRefDAO.class
					.getName());
			return nvpDAO;
		} catch (Exception e) {
			throw new EditorException(e);
		}
	}

}
