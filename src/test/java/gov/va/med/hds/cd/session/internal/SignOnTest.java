/*
 * Reads the session and security manifests, plus extra plugins, into the test runtime and runs it.
 * The outcome is read through the static desktopRuntime, which Desktop.run sets. The first test
 * adds the security test plugin and a Desktop plugin under the prism id and expects the run to
 * reach the desktop. The second substitutes a sign-on whose login module throws
 * UserCancelledAuthenticationException. It then expects no desktop run, a closed splash and an
 * inactive session plugin.
 */
package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.security.test.MockLoginModuleFail;
import gov.va.med.hds.cd.security.test.MockPluginFactory;
import gov.va.med.hds.cd.session.ISessionPlugin;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;

/**
 * The runtime runs the session plugin as its main plugin; it signs on through
 * the mock sign-on plugin and then runs the desktop plugin.
 */
public class SignOnTest extends RuntimeTestCase {
	/**
	 * Static because the runtime creates Desktop itself from its class name. testCancelShutsDown
	 * resets it first, because an earlier test may have set it.
	 */
	static IRuntime desktopRuntime;
	/**
	 * Set only by the splash passed in testCancelShutsDown.
	 */
	private boolean splashClosed;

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
		// "MockLast" is the last name that the sign-on in the security test plugin gives to the
		// user.
		assertEquals("MockLast", security.getUserInfo().getLastName());
	}

	public void testCancelShutsDown() throws Exception {
		desktopRuntime = null;
		// The security test plugin is left out here. test.cancel contributes to
		// gov.va.med.hds.cd.security.plugin with Cancel as its classFactory.
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.session",
			ISecurity.PLUGIN_ID }, "<plugin id='test.cancel' name='Cancel' version='1.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.cd.security' version='1.0.0'/></prerequisites>"
			+ "<extensions><extension extends='gov.va.med.hds.cd.security.plugin'>"
			+ "<plugin classFactory='" + Cancel.class.getName() + "'/></extension></extensions></plugin>"));
		// The arguments are empty, with null settings and no plugin sources. The splash shows
		// whether it was closed on the cancel path.
		getRuntime().run(new String[0], null, new IPluginSource[0], new ISplashScreen() {
			public void close() {
				splashClosed = true;
			}
		});
		assertTrue(splashClosed);
		assertNull(desktopRuntime);
		assertFalse(getRuntime().isPluginActive("gov.va.med.hds.cd.session"));
	}

	/** A sign-on that the user cancels. */
	public static class Cancel extends MockPluginFactory {
		/**
		 * Every login configuration name gets one REQUISITE entry for CancelModule, so login stops
		 * when that module fails.
		 */
		public Configuration getConfiguration() {
			return new Configuration() {
				public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
					return new AppConfigurationEntry[] { new AppConfigurationEntry(CancelModule.class.getName(),
						AppConfigurationEntry.LoginModuleControlFlag.REQUISITE, new HashMap()) };
				}
			};
		}
	}

	public static class CancelModule extends MockLoginModuleFail {
		public boolean login() throws LoginException {
			// Every login attempt throws, so sign-on can never succeed.
			throw new UserCancelledAuthenticationException();
		}
	}

	public static class Desktop implements IMainPlugin {
		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
		}

		public void shutdown() {
		}

		public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
			// Records the runtime it was run with, which the first test compares to getRuntime().
			desktopRuntime = runtime;
		}
	}
}
