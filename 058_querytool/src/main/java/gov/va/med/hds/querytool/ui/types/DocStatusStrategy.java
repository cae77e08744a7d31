/*
 * Supplies a short-list editor with its data source: getDAO fetches the registry entry keyed by
 * IDocStatusListDAO's class name and casts it to INameValuePairDAO. Any failure, including a
 * failed cast, is rethrown wrapped in EditorException.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;

public class DocStatusStrategy implements IShortListStrategy {

	public DocStatusStrategy() {
	}

	public INameValuePairDAO getDAO(IDaoRegistry daoRegistry)
			throws EditorException {
		INameValuePairDAO nvpDAO = null;
		try {
			nvpDAO = (INameValuePairDAO) daoRegistry
					.getDAO(IDocStatusListDAO.class.getName());
			return nvpDAO;
		} catch (Exception e) {
			throw new EditorException(e);
		}
	}

}
