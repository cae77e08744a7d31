/*
 * Exercises the SelectAndEdit state by letting the test case itself stand in for its
 * collaborators. It implements IQueryDAO, ICombinedQueryCollection and IAvailableColumnsList with
 * stubs that do nothing or return null, false or zero. setUp builds a fresh SelectAndEdit from the
 * inherited runtime, and each test registers this object, then either reads the value back or
 * drives a call. setModel is the only stub with logic: its assertions are switched on by the
 * isTest1 and isTest2 flags, which testSetCurrentQuery raises around each setCurrentQuery call.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryCollectionListener;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.SelectAndEdit;

import java.util.List;

import javax.swing.event.ListDataListener;

import junit.textui.TestRunner;

/**
 * Test the SelectAndEdit class.
 */
public class SelectAndEditTest extends MAbstractTestCase 
	implements IQueryDAO, ICombinedQueryCollection, IAvailableColumnsList
{
	/**
	 * Holds the SelectAndEdit under test through its IQueryToolState interface; setUp replaces it
	 * before every test, so nothing carries over between tests.
	 */
	private IQueryToolState state;
	/**
	 * True only while testSetCurrentQuery passes a non-null query; it makes setModel require a
	 * non-null argument.
	 */
	private boolean isTest1;
	/**
	 * True only while testSetCurrentQuery passes null; it makes setModel require a null argument.
	 */
	private boolean isTest2;

	/**
	 * Creates a new SelectAndEditTest object.
	 * 
	 * @param testName the name of the test case
	 */
	public SelectAndEditTest(String testName)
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
		TestRunner.run(SelectAndEditTest.class);
	}

	/**
	 * Initialize variables.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		// runtime is inherited from the base test case, so super.setUp must run first to have it
		// ready.
		state = new SelectAndEdit(runtime);
	}

	/**
	 * Test the setting of a query.
	 */
	public void testSetCurrentQuery()
	{
		// Registering this object as the available column list sends any setModel call made on
		// that list to the asserting stub below.
		state.setAvailableColumnList(this);
		
		// The query needs only an identifier here, so the second constructor argument is left
		// null.
		IQuery q = new Query(new QueryID("whatever"), null);

		// Each flag is raised just before its setCurrentQuery call and lowered right after.
		// setModel therefore checks only calls made inside that window, and both flags are never
		// up at once.
		isTest1 = true;
		state.setCurrentQuery(q);
		isTest1 = false;

		isTest2 = true;
		state.setCurrentQuery(null);
		isTest2 = false;
	}

	/**
	 * Test the setting of a dao.
	 */
	public void testGetQueryDAO()
	{
		state.setQueryDAO(this);

		// Passes when the getter returns this test object, the DAO just given to setQueryDAO.
		assertEquals("SelectAndEdit.getQueryDAO failed:", this,
			state.getQueryDAO());
	}

	/**
	 * Test the getting of collection. 
	 */
	public void testGetQueryCollection() throws InterruptedException
	{
		state.setQueryDAO(this);
		// reset runs with this object as the DAO, whose getters return null and whose save does
		// nothing.
		state.reset();
		
		// Object.wait needs the caller to hold that object's monitor. The thread locks itself and
		// then pauses for up to 200 ms, or less if notified, before the collection is checked.
		synchronized(Thread.currentThread()) 
		{
			Thread.currentThread().wait(200);
		}
		
		assertNotNull("SelectAndEdit.getQueryCollection failed:", 
			state.getQueryCollection());
	}
	
	/**
	 * Test getting the available column list.
	 */
	public void testGetAvailableColumnList()
	{
		state.setAvailableColumnList(this);
		
		assertEquals("SelectAndEdit.getAvailableColumnList failed:", this,
			state.getAvailableColumnList());
	}

	/***************************************************************************
	 * Start empty stubs for IQueryDAO interface methods.
	 **************************************************************************/
	public void setQuery(IQuery query)
	{
		
	}

	public void clearQuery(IQuery query)
	{
		
	}

	public IQuery getAsync(IQueryID queryID, String name)
		throws QueryDAOException
	{
		return null;
	}

	public IQuery getNew(String name) throws QueryDAOException
	{
		return null;
	}

	public IQuery getSync(IQueryID queryID) throws QueryDAOException
	{
		return null;
	}

	public void save(IQuery query) throws QueryDAOException
	{
		
	}

	public boolean delete(IQueryID queryID) throws QueryDAOException
	{
		return false;
	}

	public List getReportStrings(IQuery query)
	{
		return null;
	}

	public void setInitializationData(IRuntimeContext runtime,
		IConfigurationElement element, String propertyName, Object data)
		throws Exception
	{
		
	}

	/***************************************************************************
	 * Start empty stub methods for the ICombinedQueryCollection implementation.
	 **************************************************************************/
	public void addChangeListener(IQueryCollectionListener listener)
	{
		
	}

	public boolean containsDisplayName(String name)
	{
		return false;
	}

	public ISoftListItem getUserQueryItem(int i)
	{
		return null;
	}

	public ISoftListItem getPredefinedQueryItem(int i)
	{
		return null;
	}

	public boolean isPredefinedItem(ISoftListItem item)
	{
		return false;
	}

	public boolean isUserQuery(ISoftListItem item)
	{
		return false;
	}

	public void reloadChangedQuery(ISoftListItem item)
		throws QueryCollectionException
	{
		
	}

	public void removeChangeListener(IQueryCollectionListener listener)
	{
		
	}

	public void removeUserItem(ISoftListItem item)
		throws QueryCollectionException
	{
		
	}

	/**
	 * A no-op that belongs to the collection interface; it has no effect on state.setQueryDAO,
	 * which the tests use.
	 */
	public void setQueryDAO(IQueryDAO queryDAO)
	{
		
	}

	public int getSize()
	{
		return 0;
	}

	public int getUserDefinedQuerySize()
	{
		return 0;
	}

	public int getPredefinedQuerySize()
	{
		return 0;
	}

	public boolean isQueryItem(Object o)
	{
		return false;
	}

	public IQuery getQuery(Object o) throws QueryCollectionException
	{
		return null;
	}

	public void saveQuery(IQuery query) throws QueryCollectionException
	{
		
	}

	public void refresh() throws QueryCollectionException
	{
		
	}

	public void addQueryWithoutSave(IQuery query)
		throws QueryCollectionException
	{
		
	}

	public boolean isPredefinedQuery(IQuery query)
	{
		return false;
	}

	public void removeUserQuery(IQuery query) throws QueryCollectionException
	{
		
	}

	public void addListDataListener(ListDataListener listener)
	{
		
	}

	public void removeListDataListener(ListDataListener listener)
	{
		
	}

	public IDisplayField get(int i)
	{
		return null;
	}

	public int size()
	{
		return 0;
	}

	/**
	 * With both flags false, as in every test except testSetCurrentQuery, any argument is accepted
	 * without checks.
	 */
	public void setModel(IQuery query)
	{
		if (isTest1)
			assertNotNull("SelectAndEdit.setCurrentQuery failed: query is null.",
				query);

		if (isTest2)
			assertNull("SelectAndEdit.setCurrentQuery failed: query is not null.",
				query);
	}

	public void setRuntime(IRuntimeContext runtime1)
	{
		
	}

	public int indexOf(IDisplayField obj)
	{
		return 0;
	}

	public IDisplayField getMutable(int i)
	{
		return null;
	}
}
