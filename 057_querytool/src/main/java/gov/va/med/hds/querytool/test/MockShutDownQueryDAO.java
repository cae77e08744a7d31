package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IShutDownQueryDAO;

/**
 * Clearing a run on the server always succeeds in the mock.
 */
public class MockShutDownQueryDAO extends AbstractMockDAO implements IShutDownQueryDAO
{
	public boolean getResult()
	{
		return true;
	}
}
