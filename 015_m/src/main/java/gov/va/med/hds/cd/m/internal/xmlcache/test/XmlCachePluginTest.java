/*
 * Runs the shared CallFactory call suite against an IMumps created in setUp from the registry and
 * CacheSettings.xml. A security login is opened in setUp, held for the test's duration and ended
 * in tearDown.
 */
package gov.va.med.hds.cd.m.internal.xmlcache.test;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

public class XmlCachePluginTest extends RuntimeTestCase {
    
    /**
     * Built by setUp from the Mumps factory plugin after the security login.
     */
    private IMumps mumps;
    private ISecurity securityModule;
    
    public XmlCachePluginTest(String arg0) {
        super(arg0);
    }
    
    
    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        // The registry is loaded first because the descriptor and plugin instances below are
        // looked up from it.
        parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
        getRuntime().readSettings(getClass().getResourceAsStream("CacheSettings.xml"));
        securityModule = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
        IMumpsFactory factory = (IMumpsFactory) getRuntime().getPluginInstance("gov.va.med.hds.cd.m"); 
        mumps = factory.create(desc);
    }

    public void testCallSuite() throws Exception
    { 
	CallFactory.getInstance().executeCallSuite(mumps);
    }

    
    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {

        securityModule.logout();
        
        super.tearDown();
    }

}
