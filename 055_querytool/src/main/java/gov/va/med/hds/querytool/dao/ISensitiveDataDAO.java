/*
 * Sensitive data access: getSize reports a size, remove drops one object, getSensitiveMessage
 * sends a message for key aFKey to a receiver, and getList is handed an ISensitiveList; getList
 * alone throws nothing.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.ISensitiveList;

public interface ISensitiveDataDAO extends IDataAccessObject
{

	int getSize() throws QueryDAOException;

	void remove(Object o) throws QueryDAOException;

	void getSensitiveMessage(Object aFKey, IDetailReceivable aDetailReceiver) throws
			QueryDAOException;

	void getList(ISensitiveList aList);

}
