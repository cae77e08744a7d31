package gov.va.med.hds.cd.help.test;

import gov.va.med.hds.cd.help.IHelp;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

public class HelpTest extends RuntimeTestCase {
	/**
	 * Constructor
	 * @param name
	 */
	public HelpTest(String name) {
		super(name);
	}

	/**
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // Runs after the base setup so the runtime exists; the tests look plugins up in this
        // registry.
        parseRegistryResource("HelpRegistryTest.xml");    	
    }

    /**
     * Tests that the plugin is created successfully
     * @throws Exception
     */
    public void testCreate() throws Exception {
    	// The cast throws ClassCastException if the returned plugin does not implement IHelp.
    	IHelp helpPlugin = (IHelp)getRuntime().getPluginInstance("gov.va.med.hds.cd.help");
        assertNotNull(helpPlugin);
    }
  /**
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
       super.tearDown();
    }
}
