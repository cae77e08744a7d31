/*
 * Runs the shared CallFactory call suite against an M service configured by VistalinkSettings.xml.
 * setUp parses the registry, reads the settings, logs in through the security plugin, then has the
 * M plugin's factory create the IMumps instance that the test uses. tearDown logs out before the
 * base teardown runs.
 */
package gov.va.med.hds.cd.m.internal.vistalink.itest;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

public class VistalinkCallTest extends RuntimeTestCase {

        public VistalinkCallTest( String arg0 ) {
                super( arg0 );
        }

        protected void setUp() throws Exception {
	
                super.setUp();
		
                parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
		
                getRuntime().readSettings( getClass().getResourceAsStream( "VistalinkSettings.xml" ) );
                
                securityModule = (ISecurity) getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
                securityModule.login();
                
                IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );

                IMumpsFactory factory = (IMumpsFactory) getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
                mumps = factory.create( desc );
        }

        public void testCallSuite() throws Exception { 
                CallFactory.getInstance().executeCallSuite( mumps );
        }

        protected void tearDown() throws Exception {
                securityModule.logout();
                super.tearDown();
        }
	
        
        /**
         * Static, so it is shared by all instances; each setUp overwrites it, and tearDown logs
         * out the login from the latest setUp.
         */
        private static ISecurity securityModule = null;
        private IMumps mumps = null;
}
