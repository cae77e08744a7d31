package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;

import java.security.PrivilegedAction;

/**
 * The security plugin as the runtime starts it from its manifest, signing on
 * through the mock sign-on plugin.
 */
public class SecurityPluginTest extends RuntimeTestCase {
	private boolean ran;

	public SecurityPluginTest(String name) {
		super(name);
	}

	public void testLoginDoAsLogout() throws Exception {
		parseRegistryResource(Manifests.registry(new String[] {
			ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.security.test" }, ""));
		ISecurity security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		IUserInfo user = security.login();
		assertEquals("MockLast", user.getLastName());
		assertEquals("MockFirst", security.getUserInfo().getFirstName());
		security.doAs(new PrivilegedAction() {
			public Object run() {
				ran = true;
				return null;
			}
		});
		assertTrue(ran);
		security.logout();
		assertTrue(security.getSubject().getPrincipals().isEmpty());
	}

	public void testNoSignOnPlugin() throws Exception {
		parseRegistryResource(Manifests.registry(new String[] { ISecurity.PLUGIN_ID }, ""));
		try {
			getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
			fail("the security plugin needs one sign-on plugin");
		} catch (PluginStartupException e) {
			assertTrue(e.getCause() instanceof PluginException);
		}
	}
}
