package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The startup plugin's start: install the desktop look and feel, update the plugins, track their
 * usage, and unless -silent launch the application.
 */
public class Startup implements IStartup {

	/**
	 * Installs the desktop look and feel, which finds its UI classes with this jar's loader, for
	 * the windows that follow the splash: the update's dialogs, sign-on and the desktop.
	 */
	public static void launchLookAndFeel() throws UnsupportedLookAndFeelException {
		UIManager.setLookAndFeel(new DesktopLookAndFeel(Startup.class.getClassLoader()));
	}

	public void run(IStartupInfo info) throws Throwable {
		launchLookAndFeel();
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
