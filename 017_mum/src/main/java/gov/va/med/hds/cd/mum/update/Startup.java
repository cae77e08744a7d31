package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

/**
 * The startup plugin's start: update the plugins, track their usage, and unless -silent launch
 * the application.
 */
public class Startup implements IStartup {

	public void run(IStartupInfo info) throws Throwable {
		IUpdateManager manager = UpdateManagerFactory.newUpdateManager();
		try {
			manager.update(info);
			IPluginUsageTracker tracker =
				PluginClassFactory.newPluginUsageTracker(info.getRootDirectory());
			tracker.trackPluginUsage(manager.getSpecs());
			tracker.deleteUnusedPlugins(manager.getCurrentPlugins());
			if (Utils.hasArgument(info.getArgs(), "-silent")) {
				throw new SilentAbortException();
			}
			ApplicationLauncherFactory.newApplicationLauncher().launchApplication(
				manager.getConfigFileURL(info), manager.getSpecs(), info, manager.getStartupSpec());
		} finally {
			manager.close();
		}
	}
}
