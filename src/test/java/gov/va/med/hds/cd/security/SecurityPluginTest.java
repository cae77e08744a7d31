/*
 * Loads only the security plugin's own manifest and expects the request for its instance to fail
 * with a PluginStartupException. The cause must be a PluginException, because no plugin supplies
 * the sign-on it needs.
 */
package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;

/**
 * The security plugin as the runtime starts it from its manifest.
 */
public class SecurityPluginTest extends RuntimeTestCase {

	public SecurityPluginTest(String name) {
		super(name);
	}

	public void testNoSignOnPlugin() throws Exception {
		// The empty second argument adds no further plugins to the registry.
		parseRegistryResource(Manifests.registry(new String[] { ISecurity.PLUGIN_ID }, ""));
		try {
			getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
			fail("the security plugin needs one sign-on plugin");
		} catch (PluginStartupException e) {
			assertTrue(e.getCause() instanceof PluginException);
		}
	}
}
