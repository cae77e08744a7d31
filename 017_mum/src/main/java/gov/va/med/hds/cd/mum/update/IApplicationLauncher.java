package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.net.URL;

/**
 * Starts the configured application on the plugins.
 */
public interface IApplicationLauncher {

	void launchApplication(URL configFile, ListMap specs, IStartupInfo info, IPluginSpec startupSpec)
		throws Throwable;
}
