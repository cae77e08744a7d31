/*
 * Checks that the user query list DAO fills and re-syncs an IQueryList against the stored user
 * queries. setUp fetches the DAO from the inherited daoRegistry by its interface name. Each test
 * starts with an empty AbstractQueryList, refreshes it, and waits a second after every refresh.
 * Whatever local edits are made between refreshes, each test expects exactly two entries at the
 * end, "Everything Report" and then "There and Back Again", in that order.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.SoftListException;
import gov.va.med.hds.querytool.dao.IUserQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

/**
 * Tests for the UserQueryListDAO class.
 */
public class UserQueryListDAOTest extends MAbstractTestCase
{
	/**
	 * Set in setUp. The cast needs the registry entry for this key to implement IUserQueryListDAO;
	 * otherwise setUp fails with a ClassCastException.
	 */
	private IUserQueryListDAO userQueryListDAO;

	/**
	 * Creates a new UserQueryListDAOTest object.
	 * 
	 * @param testName The name of the test (test method).
	 */
	public UserQueryListDAOTest(String testName)
	{
		super(testName);
	}

	/**
	 * Provides main method.
	 * 
	 * @param args Command line arguments.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(UserQueryListDAOTest.class);
	}

	/**
	 * Set up for tests.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		userQueryListDAO = (IUserQueryListDAO) 
			daoRegistry.getDAO(IUserQueryListDAO.class.getName());
	}

	/**
	 * Test refreshing when there are no queries.
	 */
	public void testRefresh_empty() throws QueryDAOException, 
		InterruptedException
	{
		IQueryList userList = new AbstractQueryList();
		userQueryListDAO.refresh(userList);
		
		// Waiting on the thread's own monitor requires holding it first. The pause lasts up to one
		// second before the list is inspected.
		synchronized(Thread.currentThread()) 
		{
			Thread.currentThread().wait(1000);
		}
		
		// Order matters: index 0 and index 1 must carry these exact display names.
		assertEquals("UserQueryListDAO.refresh failed:", 2, userList.getSize());
		
		assertEquals("UserQueryListDAO.refresh failed:",
			"Everything Report",
			userList.getItemAt(0).getDisplayName());
		assertEquals("UserQueryListDAO.refresh failed:",
			"There and Back Again",
			userList.getItemAt(1).getDisplayName());
	}
	
	/**
	 * Test refresh when queries were added.
	 */
	public void testRefresh_add() throws QueryDAOException, 
		InterruptedException, QueryListException
	{
		IQueryList userList = new AbstractQueryList();
		userQueryListDAO.refresh(userList);
		
		synchronized(Thread.currentThread()) 
		{
			Thread.currentThread().wait(1000);
		}
		
		// Dropping the first entry leaves one item, so the second refresh must put the missing
		// query back to reach the expected two.
		userList.removeElementAt(0);
		userQueryListDAO.refresh(userList);
		
		synchronized(Thread.currentThread()) 
		{
			Thread.currentThread().wait(1000);
		}
		
		assertEquals("UserQueryListDAO.refresh failed:", 2, userList.getSize());
		assertEquals("UserQueryListDAO.refresh failed:",
			"Everything Report",
			userList.getItemAt(0).getDisplayName());
		assertEquals("UserQueryListDAO.refresh failed:",
			"There and Back Again",
			userList.getItemAt(1).getDisplayName());
	}
	
	/**
	 * Test refresh when queries were deleted.
	 */
	public void testRefresh_delete() throws QueryDAOException, 
		InterruptedException, SoftListException, QueryListException
	{
		IQueryList userList = new AbstractQueryList();
		userQueryListDAO.refresh(userList);
		
		synchronized(Thread.currentThread()) 
		{
			Thread.currentThread().wait(1000);
		}
		
		// Adds a third entry whose ID, "fred", is absent from the expected results, so the second
		// refresh must remove it to get back to two.
		userList.addElement(new QueryID("fred"), "fred query");
		
		userQueryListDAO.refresh(userList);
		
		synchronized(Thread.currentThread()) 
		{
			Thread.currentThread().wait(1000);
		}
		
		assertEquals("UserQueryListDAO.refresh failed:", 2, userList.getSize());
		assertEquals("UserQueryListDAO.refresh failed:",
			"Everything Report",
			userList.getItemAt(0).getDisplayName());
		assertEquals("UserQueryListDAO.refresh failed:",
			"There and Back Again",
			userList.getItemAt(1).getDisplayName());
	}
}
