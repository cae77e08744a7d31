package gov.va.med.hds.cd.config.ui;

import gov.va.med.hds.cd.config.ConfigurationAdapter;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.prism.ITimeoutReader;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * The desktop's inactivity time-out: the signed-on user's "Time-out (minutes)", parameter
 * XHD DESKTOP TIMEOUT of the desktop's configuration, read through the configuration service.
 * Contributed at gov.va.med.hds.cd.prism.timeout.
 */
public class DesktopTimeoutReader implements ITimeoutReader, IExecutableExtension {

	private IRuntimeContext runtime;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) {
		this.runtime = runtime;
	}

	public void readTimeout(final PropertyChangeListener listener) throws Exception {
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config");
		configurator.getConfiguration("gov.va.med.hds.cd.prism", new ConfigurationAdapter() {
			public void configurationReady(ConfigurationReadyEvent cre) {
				tell(listener, cre.getConfiguration().getParameterValue("XHD DESKTOP TIMEOUT"));
			}

			public void configurationCallFailed(ConfigurationException ce) {
				tell(listener, null);
			}
		});
	}

	/**
	 * On the event thread: the configuration's answer comes on the M client's thread.
	 */
	private void tell(final PropertyChangeListener listener, String minutes) {
		final PropertyChangeEvent event = new PropertyChangeEvent(this, "timeout", null, minutes);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listener.propertyChange(event);
			}
		});
	}
}
