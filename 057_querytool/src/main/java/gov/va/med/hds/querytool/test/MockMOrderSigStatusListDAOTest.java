/*
 * JUnit test that loads the registry resource QueryToolTest.xml and takes the object the DAO
 * registry plugin holds under the order signature status list interface name. It checks that one
 * get call fills an empty map with sixteen codes and the expected texts for codes 6, 10 and 11.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MockMOrderSigStatusListDAOTest extends RuntimeTestCase {

    private IOrderSigStatusListDAO oslDAO;

    /**
     * Runs this class's tests with the JUnit text runner.
     */
    public static void main( String[] args ) {
        TestRunner.run(MockMOrderSigStatusListDAOTest.class );
    }

    /**
     * arg0 is the name of the test method JUnit will run.
     */
    public MockMOrderSigStatusListDAOTest(String arg0) {
    	super(arg0);
    }

  
    public void testGet() throws QueryDataDAOException {
        Map itemList = new HashMap();
        // The returned tree is ignored; the assertions read only the map passed in, which get
        // fills as a side effect.
        oslDAO.get(itemList);

        // Sixteen matches the number of code^text lines the mock serves, so a missing or
        // duplicated line changes this count.
        assertEquals("MockMOrderSigStatusListDAO.get failed:", 16, itemList.size());
        assertTrue("MockMOrderSigStatusListDAO.get failed: key item not found.", 
                itemList.containsKey("10"));
        assertTrue("MockMOrderSigStatusListDAO.get failed: key item not found.", 
                itemList.containsKey("6"));  
        assertTrue("MockMOrderSigStatusListDAO.get failed: key item not found.", 
                itemList.containsKey("11")); 
        assertEquals("MockMOrderSigStatusListDAO.get failed:", 
        		"ACTIVE", (String) itemList.get("6")); 
        assertEquals("MockMOrderSigStatusListDAO.get failed:", 
        		"UNRELEASED", (String) itemList.get("11")); 
        assertEquals("MockMOrderSigStatusListDAO.get failed:", 
        		"DELAYED", (String) itemList.get("10")); 
    }

	/**
	 * JUnit calls this before each test, so oslDAO is set before testGet runs.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		final String cfg = "QueryToolTest.xml"; 
        parseRegistryResource(cfg);

        IRuntimeContext runtime = getRuntime();
        IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        IDataAccessObject dao = daoRegistry.getDAO(IOrderSigStatusListDAO.class.getName());
        
        // The cast throws ClassCastException if the registered object does not implement the
        // interface.
        this.oslDAO = (IOrderSigStatusListDAO) dao;
	}
}
