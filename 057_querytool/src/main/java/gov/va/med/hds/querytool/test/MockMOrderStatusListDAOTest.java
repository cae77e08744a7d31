/*
 * JUnit test that parses QueryToolTest.xml into the registry and fetches the object registered
 * under the order status list interface name. It checks that one get call on an empty map yields
 * sixteen codes, including 6, 11 and 99 with their expected texts.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MockMOrderStatusListDAOTest extends RuntimeTestCase {

    private IOrderStatusListDAO oslDAO;

    /**
     * Runs this class's tests with the JUnit text runner.
     */
    public static void main( String[] args ) {
        TestRunner.run(MockMOrderStatusListDAOTest.class );
    }

    /**
     * arg0 is the name of the test method JUnit will run.
     */
    public MockMOrderStatusListDAOTest(String arg0) {
    	super(arg0);
    }

  
    public void testGet() throws QueryDataDAOException {
        Map itemList = new HashMap();
        // Only the map passed in is checked; the returned tree is not used.
        oslDAO.get(itemList);

        // Sixteen equals the number of code^text lines in the mock, because the map starts empty.
        assertEquals("MockMOrderStatusListDAO.get failed:", 16, itemList.size());
        assertTrue("MockMOrderStatusListDAO.get failed: key item not found.", 
                itemList.containsKey("6"));
        assertTrue("MockMOrderStatusListDAO.get failed: key item not found.", 
                itemList.containsKey("99"));  
        assertTrue("MockMOrderStatusListDAO.get failed: key item not found.", 
                itemList.containsKey("11")); 
        assertEquals("MockMOrderStatusListDAO.get failed:", 
        		"UNRELEASED", (String) itemList.get("11")); 
        assertEquals("MockMOrderStatusListDAO.get failed:", 
        		"ACTIVE", (String) itemList.get("6")); 
        assertEquals("MockMOrderStatusListDAO.get failed:", 
        		"NO STATUS", (String) itemList.get("99")); 
    }

	/**
	 * JUnit runs this before each test; registry setup must happen here so oslDAO is assigned
	 * before testGet uses it.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		final String cfg = "QueryToolTest.xml"; 
        parseRegistryResource(cfg);

        IRuntimeContext runtime = getRuntime();
        IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        IDataAccessObject dao = daoRegistry.getDAO(IOrderStatusListDAO.class.getName());
        
        // A ClassCastException results if the registered object does not implement the interface.
        this.oslDAO = (IOrderStatusListDAO) dao;
	}
}
