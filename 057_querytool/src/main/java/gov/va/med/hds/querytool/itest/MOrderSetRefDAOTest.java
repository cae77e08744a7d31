/*
 * Integration-tests an order-set reference DAO that the inherited registry supplies. The test has
 * get fill an empty map, expects 31 entries, and checks the first and last names in sorted order.
 * It also checks that the empty-string key maps to "(No Limit)".
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IOrderSetRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MOrderSetRefDAOTest extends MAbstractTestCase {

    private IOrderSetRefDAO docStatusListDAO;
    public MOrderSetRefDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MOrderSetRefDAOTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();

        // daoRegistry is inherited from MAbstractTestCase and is read here after super.setUp() has
        // run.
        docStatusListDAO = (IOrderSetRefDAO)daoRegistry.getDAO(IOrderSetRefDAO.class.getName());
    }

    public void testGet() throws QueryDataDAOException {
        Map docStatus = new HashMap();
        docStatusListDAO.get(docStatus);
    	//check the result
    	assertEquals("MOrderSetRefDAO.get failed:",  31, docStatus.size());
    	// The values are copied out and sorted in natural String order, so "(" sorts before any
    	// letter and "(No Limit)" lands at index 0.
    	String[] dSArray = (String[])docStatus.values().toArray(new String[0]);
    	Arrays.sort(dSArray);
    	assertEquals("MOrderSetRefDAO.get failed:",  "(No Limit)", dSArray[0]);
    	assertEquals("MOrderSetRefDAO.get failed:",  "Vitals/Measurements", dSArray[30]);
    	
    	String[] keysArray = (String[])docStatus.keySet().toArray(new String[0]);
    	assertEquals("MOrderSetRefDAO.get failed:",  31, keysArray.length);
    	// Looks up the "(No Limit)" entry by the empty string, so the empty key is expected to be
    	// one of the 31.
    	assertEquals("MOrderSetRefDAO.get failed:",  "(No Limit)", docStatus.get(""));
    	
    }
}
