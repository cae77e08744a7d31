package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Provides the mocked functionality for a RunSetup state.
 */
public class MockRunSetupDAO extends AbstractMockDAO implements IRunSetupDAO {
	/**
	 * Constructor for MockRunSetupDAO.
	 */
	public MockRunSetupDAO() {
		super();
	}

	/**
	 * @see IRunSetupDAO#getIterator()
	 */
	public Object getIterator() {
		// Only a token is returned. The value is never inspected here, and
		// MockMainRunDAO.setInitialIterator ignores its argument.
		return "run like the wind bullseye!!!";
	}

	/**
	 * @see IRunSetupDAO#setQuery(IQuery)
	 */
	public void setQuery(IQuery query) throws QueryDAOException {
		//right now, the mock will do nothing with this.

		return;
	}

}
