package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

/**
 * Check that common errors are caught and accommodated while using
 * the DaoRegistry.
 *
 */
public class TestDaoRegistryFail extends RuntimeTestCase {
	
	public TestDaoRegistryFail(String name) {
		super(name);
	}

	 protected void setUp() throws Exception {
        // registryFail.xml holds duplicate DAO entries that should produce an error log once the
        // plugin is fetched.
        super.setUp();
        // load values for the registry
        parseRegistryResource("registryFail.xml");
        // use "parent" logger but don't use its handlers
        getRuntime()
        	.getLogger("gov.va.med.hds.cd.daoregistry")
        	.setUseParentHandlers(false);
    }

	public void testErrorsForDuplicateEntries() throws Exception {
        // use our own handler to catch log messages related to 
		// duplicate DAO exceptions
        getRuntime()
        	.getLogger("gov.va.med.hds.cd.daoregistry")
        	.addHandler(new IHandler() {
				// Only the most recent record is kept, so the assertions check the last one
				// logged.
				public void publish(ILogRecord logRecord) {
					// save last log record
					TestDaoRegistryFail.this.logRecord = logRecord;
				}				
				public void close() {
					// not used
				}
        	
        });
        
		// get the registry to trigger duplicate DAO errors
		IDaoRegistry registry = (IDaoRegistry) getRuntime()
				.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		
		// Fetching the plugin above is what produces the record; null means nothing was logged.
		assertNotNull(logRecord);
		assertEquals(Level.ERROR, logRecord.getLevel());
	}

	/**
	 * Parent handlers were switched off in setUp; without this, later tests using this logger
	 * would keep them off.
	 */
	protected void tearDown() throws Exception {
        // restore use of the logger's parent handlers
		getRuntime()
			.getLogger("gov.va.med.hds.cd.daoregistry")
			.setUseParentHandlers(true);
        super.tearDown();
    }

	// holds the last log record created
	private ILogRecord logRecord;
}
