/*
 * Integration test that fetches ward reference data through the DAO registry and checks both the
 * returned sorted map and the caller's map that the DAO fills. A logging handler is attached
 * around each test so that any log record fails it.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IWardRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MWardRefDAOTest extends TestCase {

    private IRuntimeContext runtime;
    private IDaoRegistry daoRegistry;
    /**
     * Any record logged to the logger it is attached to fails the running test.
     */
    private TestHandler testHandler = new TestHandler(this);
    private IWardRefDAO wardRefDAO;

    public MWardRefDAOTest(String testName) {
        super(testName);
    }

    public static void main(String args[]) {
        TestRunner.run(MWardRefDAOTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();

        // The handler goes on the logger named after MOrderItemRefDAOTest, and parent handlers are
        // turned off so records reach only this handler.
        Logger logger = Logger.getLogger(MOrderItemRefDAOTest.class.getName());
        logger.setUseParentHandlers(false);
        logger.addHandler(testHandler);

        // The DAO is looked up by its interface's class name in the registry plugin of the shared
        // integration runtime.
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        wardRefDAO = (IWardRefDAO) daoRegistry.getDAO(IWardRefDAO.class.getName());
    }

    public void testGet() throws QueryDataDAOException {
        // Starts empty; get fills it as a second output, and the assertions below expect 7 entries
        // in it.
        Map items = new HashMap();
       
        TreeMap wardMap = wardRefDAO.get(items);
        
        assertEquals("MWardRefDAO.get failed:", 7, wardMap.size());
        assertEquals("MWardRefDAO.get failed:", 7, items.size());
        
        // The map is a TreeMap, so this is the entry with the smallest key; its value is itself a
        // Map.Entry.
        Map.Entry entry = (Map.Entry) wardMap.entrySet().iterator().next();
        Object key = entry.getKey();
        Map.Entry wardEntry = (Map.Entry) entry.getValue();
        // The outer key must be the inner value, then the character 0, then the inner key; for
        // example, an inner entry "12" to "WARD A" would need the outer key "WARD A012".
        assertEquals("MWardRefDAO.get failed:", (String) key
                , wardEntry.getValue().toString() + 0 + wardEntry.getKey().toString());
        // The inner key must map to the same inner value in the filled items map.
        assertEquals("MWardRefDAO.get failed:", wardEntry.getValue(), items.get(wardEntry.getKey()));
    }

    protected void tearDown() throws Exception {
        super.tearDown();

        // Remove the handler from the same logger it was added to in setUp.
        Logger logger = Logger.getLogger(MOrderItemRefDAOTest.class.getName());
        logger.removeHandler(testHandler);
    }

    static class TestHandler extends Handler {

        private final MWardRefDAOTest owner;

        TestHandler(MWardRefDAOTest owner) {
            super();
            this.owner = owner;
        }

        public void close() throws SecurityException {
            // Do nothing.
        }

        public void flush() {
            // Do nothing.
        }

        /**
         * Assert.fail throws, so the logging call that published the record fails the test.
         */
        public void publish(LogRecord record) {
            Assert.fail(record.getMessage());
        }
    }
}
