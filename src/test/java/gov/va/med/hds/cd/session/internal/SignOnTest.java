package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.session.ISessionPlugin;

/**
 * The runtime runs the session plugin as its main plugin; it signs on through
 * the mock sign-on plugin and then runs the desktop plugin.
 */
public class SignOnTest extends RuntimeTestCase {
	static IRuntime desktopRuntime;

	public SignOnTest(String name) {
		super(name);
	}

	public void testSignOnThenDesktop() throws Exception {
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.session",
			ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.security.test" },
			"<plugin id='gov.va.med.hds.cd.prism' name='Desktop' version='1.0'"
			+ " class='" + Desktop.class.getName() + "'/>"));
		getRuntime().run();
		assertSame(getRuntime(), desktopRuntime);
		ISessionPlugin session = (ISessionPlugin) getRuntime().getPluginInstance("gov.va.med.hds.cd.session");
		assertNotNull(session.getSession());
		ISecurity security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		assertEquals("MockLast", security.getUserInfo().getLastName());
	}

	public static class Desktop implements IMainPlugin {
		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
		}

		public void shutdown() {
		}

		public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
			desktopRuntime = runtime;
		}
	}
}
