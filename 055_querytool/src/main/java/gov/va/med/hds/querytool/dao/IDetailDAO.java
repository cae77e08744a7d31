/*
 * Fetches detail for the key aFKey and hands it to an IDetailReceivable rather than returning it.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IDetailReceivable;

public interface IDetailDAO extends IDataAccessObject
{

	void getDetailRequest(Object aFKey, IDetailReceivable aDetailReceiver) throws
			QueryDAOException;

}
