package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigurationAdapter;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.ui.Swing;
import gov.va.med.hds.cd.prism.Prism;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.awt.Dialog;
import java.awt.Window;
import java.io.ByteArrayInputStream;

/**
 * A plugin asks the configuration service for its configuration and reads a parameter; a value
 * it puts goes to the M server (stand-in), and the next configuration fetched holds it.
 */
public class ConfigurationServiceTest extends RuntimeTestCase {

	/** the configuration plugins and the desktop, signed on as SAMPLE,PAT */
	public static final String[] PLUGINS = { "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.daoregistry", ISecurity.PLUGIN_ID,
		"gov.va.med.hds.util", "org.dom4j", "gov.va.med.hds.cd.m", "mserver", "gov.va.med.hds.cd.workspace",
		"gov.va.med.hds.cd.spectrum", "gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.config", "gov.va.med.hds.cd.config.core",
		"gov.va.med.hds.cd.config.ui" };

	public static final String SETTINGS = "<settings><mumps server='localhost' port='9200' callQueue='mserver'>"
		+ "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps></settings>";

	public ConfigurationServiceTest(String name) {
		super(name);
	}

	public void testReadAndPutParameter() throws Exception {
		signOn();
		IConfiguration configuration = fetch(getRuntime(), "gov.va.med.hds.cd.prism");
		String timeout = configuration.getParameterValue("XHD DESKTOP TIMEOUT");
		assertNotNull(timeout);

		configuration.putParameter("XHD DESKTOP TIMEOUT", "7");
		assertEquals("7", fetch(getRuntime(), "gov.va.med.hds.cd.prism").getParameterValue("XHD DESKTOP TIMEOUT"));
		configuration.putParameter("XHD DESKTOP TIMEOUT", timeout);
	}

	/**
	 * A value the server refuses (here: for an entity the parameter can't be set for) and an
	 * unknown parameter are errors, and the value read stays the server's.
	 */
	public void testRejectedPuts() throws Exception {
		signOn();
		IConfiguration configuration = fetch(getRuntime(), "gov.va.med.hds.cd.prism");
		String value = configuration.getParameterValue("XHD DESKTOP TIMEOUT");
		IParameter timeout = configuration.getParameter("XHD DESKTOP TIMEOUT");
		timeout.setKey("XHD DESKTOP TIMEOUT^1;XHD(8932.2,^^1");
		timeout.setValue("5");
		try {
			configuration.putParameter(timeout);
			fail("the server refuses a division's time-out");
		} catch (ConfigurationException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("XHD PUT PARAMETER failed") >= 0);
		}
		try {
			configuration.putParameter("XHD NO SUCH PARAMETER", "1");
			fail("no such parameter");
		} catch (NonExistentParameterException e) {
		}
		assertEquals(value, fetch(getRuntime(), "gov.va.med.hds.cd.prism").getParameterValue("XHD DESKTOP TIMEOUT"));
	}

	/**
	 * The desktop ends a session after the user's time-out: with a minute, its warning shows
	 * WARNING (50) seconds before the end, 10 seconds after the window opens.
	 */
	public void testDesktopTimeout() throws Exception {
		signOn();
		IConfiguration configuration = fetch(getRuntime(), "gov.va.med.hds.cd.prism");
		String value = configuration.getParameterValue("XHD DESKTOP TIMEOUT");
		IParameter timeout = configuration.getParameter("XHD DESKTOP TIMEOUT");
		timeout.setKey("XHD DESKTOP TIMEOUT^;VA(200,^^1");
		timeout.setValue("1");
		configuration.putParameter(timeout);
		try {
			((Prism) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism")).run(getRuntime(), null, new String[0]);
			Swing.Condition warning = new Swing.Condition() {
				public boolean holds() {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof Dialog && "Inactivity".equals(((Dialog) windows[i]).getTitle())
							&& windows[i].isShowing()) {
							return true;
						}
					}
					return false;
				}
			};
			// the warning comes 50 s before the minute ends, not sooner
			Thread.sleep(8000);
			assertFalse(warning.holds());
			Swing.waitFor("the inactivity warning shows", warning);
		} finally {
			timeout.setValue(value);
			configuration.putParameter(timeout);
		}
	}

	private void signOn() throws Exception {
		getRuntime().readSettings(new ByteArrayInputStream(SETTINGS.getBytes("UTF-8")));
		parseRegistryResource(Manifests.registry(PLUGINS, ""));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
	}

	/**
	 * The plugin's configuration once it has arrived.
	 */
	public static IConfiguration fetch(IRuntimeContext runtime, String pluginId) throws Exception {
		final Object[] ready = new Object[1];
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config");
		configurator.getConfiguration(pluginId, new ConfigurationAdapter() {
			public void configurationReady(ConfigurationReadyEvent cre) {
				synchronized (ready) {
					ready[0] = cre.getConfiguration();
					ready.notifyAll();
				}
			}

			public void configurationCallFailed(ConfigurationException ce) {
				synchronized (ready) {
					ready[0] = ce;
					ready.notifyAll();
				}
			}
		});
		synchronized (ready) {
			long end = System.currentTimeMillis() + 10000;
			while (ready[0] == null && System.currentTimeMillis() < end) {
				ready.wait(end - System.currentTimeMillis());
			}
		}
		if (ready[0] instanceof Exception) {
			throw (Exception) ready[0];
		}
		assertNotNull("the configuration of " + pluginId + " arrived", ready[0]);
		return (IConfiguration) ready[0];
	}
}
