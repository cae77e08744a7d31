/*
 * Integration-tests the order-item reference DAO that the DAO registry supplies. Its get method
 * takes a map of id keys, and the test expects it to rewrite that map in place: unknown ids are
 * removed and known ids are mapped to item names. Each record logged on this class's logger fails
 * the test.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MOrderItemRefDAOTest extends TestCase {
    private IRuntimeContext runtime;
    private IDaoRegistry daoRegistry;
    private MOrderItemRefDAOTest.TestHandler testHandler = new MOrderItemRefDAOTest.TestHandler(this);
    private IOrderItemRefDAO orderItemRefDAO;

    public MOrderItemRefDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MOrderItemRefDAOTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();

		//enable test handler for this class
        Logger.getLogger(MOrderItemRefDAOTest.class.getName()).setUseParentHandlers(false);
        // The handler is added in every setUp and removed in tearDown, because the named logger is
        // shared by all test instances.
        Logger.getLogger(MOrderItemRefDAOTest.class.getName()).addHandler(testHandler);

		//reset object state before every test case
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // The DAO is looked up by its interface name, so the registry must have an entry under
        // that exact string.
        orderItemRefDAO = (IOrderItemRefDAO)daoRegistry.getDAO(IOrderItemRefDAO.class.getName());
    }

    protected void tearDown() throws Exception {
        super.tearDown();

		//disable test handler for this class
        Logger.getLogger(MOrderItemRefDAOTest.class.getName()).removeHandler(testHandler);
    }

    public void testGet() throws QueryDataDAOException {
    	
    	// The map serves as both input and output: its keys are the ids to resolve, and get
    	// replaces or removes its entries.
    	Map orderItems = new HashMap();
    	//test with invalid ids
    	orderItems.put("10000000", "10000000");
    	orderItems.put("200000000", "200000000");
    	// With only unknown ids, both entries are expected to be removed, leaving size 0.
    	orderItemRefDAO.get(orderItems);
    	//check the result
    	assertEquals("MOrderItemRefDAO.get failed:",  0, orderItems.size());
    	
    	//test with mixed valid and invalid ids
    	orderItems.clear();
    	orderItems.put("1", "1");
    	orderItems.put("5", "5");
    	orderItems.put("10", "10");
    	// Of these four ids, "100000" is expected to be dropped and the other three kept, which
    	// gives the size of 3 checked below.
    	orderItems.put("100000", "100000");
    	
    	orderItemRefDAO.get(orderItems);
    	//check the result
    	assertEquals("MOrderItemRefDAO.get failed:",  3, orderItems.size());    	

    	// A removed key reads as null from the HashMap.
    	assertNull("MOrderItemRefDAO.get failed: null value not returned.", orderItems.get("100000"));
    	assertEquals("MOrderItemRefDAO.get failed:",  "CISTERNOGRAM POS CONT S&I", orderItems.get("5"));
    	assertEquals("MOrderItemRefDAO.get failed:",  "EYE DETECTION FOREIGN BODY", orderItems.get("10"));
    	
    }

    /**
     * Any published record fails the test through Assert.fail; the owner reference is stored but
     * not read.
     */
    static class TestHandler extends Handler {
        private final MOrderItemRefDAOTest owner;

        TestHandler(MOrderItemRefDAOTest owner) {
            this.owner = owner;
        }

        public void close() throws SecurityException {
        }

        public void flush() {
        }

        public void publish(LogRecord record) {
            Assert.fail(record.getMessage());
        }
    }
	
}
