/*
 * Checks that the security plugin's login throws LoginException when the runtime is built from the
 * failure registry resource.
 */
package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import javax.security.auth.login.LoginException;

public class SecurityFailTest extends RuntimeTestCase {
	public SecurityFailTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// The registry is parsed before the plugin lookup so the lookup uses it.
		parseRegistryResource("MockRegistryFail.xml");
		securityPlugin = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
	}

	public void testAuthenticationFail() throws Exception {
		try {
			securityPlugin.login();
			// Reached only if login returned normally, which fails the test.
			fail("login should have failed");
		} catch (LoginException e){
			// Good!
		}
	}
	
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	private ISecurity           securityPlugin = null;	
}
