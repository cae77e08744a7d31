/*
 * Iteration over a run: setInitialIterator takes an untyped collection object, getNextIteration
 * advances, and getSize, isPatientSelected and isReportFinished report state.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IRunDAO extends IDataAccessObject
{

	void setInitialIterator(Object coll);

	void getNextIteration() throws QueryDAOException;

	boolean isPatientSelected();

	int getSize();

	boolean isReportFinished();

}
