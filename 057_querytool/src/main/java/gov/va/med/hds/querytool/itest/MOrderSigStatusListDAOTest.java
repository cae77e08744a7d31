/*
 * Integration-tests the order signature-status list DAO from the inherited registry. The test has
 * get fill an empty map, expects 8 entries, and checks the first and last status names after
 * sorting the values.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MOrderSigStatusListDAOTest extends MAbstractTestCase {

    private IOrderSigStatusListDAO orderSigStatusListDAO;
    public MOrderSigStatusListDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MOrderSigStatusListDAOTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();

        // The DAO is looked up by its interface name, after super.setUp() has run.
        orderSigStatusListDAO = (IOrderSigStatusListDAO)daoRegistry.getDAO(IOrderSigStatusListDAO.class.getName());
    }

    public void testGet() throws QueryDataDAOException {
        Map orderSigStatus = new HashMap();
        orderSigStatusListDAO.get(orderSigStatus);
    	//check the result
    	assertEquals("MOrderSigStatusListDAO.get failed:",  8, orderSigStatus.size());
    	String[] sigStatusArray = (String[])orderSigStatus.values().toArray(new String[0]);
    	// Sorting gives a fixed order whatever the HashMap's iteration order is, so indices 0 and
    	// 7 are the alphabetical ends of the 8 values.
    	Arrays.sort(sigStatusArray);
    	assertEquals("MOrderSigStatusListDAO.get failed:",  "Digitally Signed", sigStatusArray[0]);
    	assertEquals("MOrderSigStatusListDAO.get failed:",  "Service Correction To Signed Order", sigStatusArray[7]);
    	
    }
}
