package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IMainRunDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Provides the mocked functionality for a Main Runnable state.
 */
public class MockMainRunDAO extends AbstractMockDAO implements IMainRunDAO {
	/**
	 * The number of iterations that have occurred.
	 */
	private int count;

	
	/**
	 * Constructor for MockMainRunDAO.
	 */
	public MockMainRunDAO() {
		super();
	}

	/**
	 * @see IMainRunDAO#getNextIteration()
	 */
	public void getNextIteration() throws QueryDAOException {
		//no need for anything here. instead, let's set a wait on the thread
		synchronized (Thread.currentThread()) {
			// wait requires owning the monitor, hence the synchronized block. If interrupted, the
			// exception is wrapped and count is not incremented.
			try { Thread.currentThread().wait(50L); }
			catch(InterruptedException e) { throw new QueryDAOException(e); }
		}

		count++;
	}

	/**
	 * Sets the starting iterator.
	 */
	public void setInitialIterator(Object obj) {
		//doesn't do anything in the mock
	}

	/**
	 * @see IMainRunDAO#isPatientSelected()
	 */
	public boolean isPatientSelected() {
		// Count starts at 0, so this is true before the first iteration and then alternates.
		return ((count % 2) == 0);
	}

	/**
	 * @see IMainRunDAO#getSize()
	 */
	public int getSize() {
		// Five per iteration. For example, 3 iterations give 15.
		return count * 5;
	}

	/**
	 * @see IMainRunDAO#isReportFinished()
	 */
	public boolean isReportFinished() {
		// This first becomes true after the 11th iteration, when getSize returns 55.
		return (count > 10);
	}

}
