package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.utils.Settings;

import java.io.File;

/**
 * What Boot hands the startup plugin: the client's directories, the startup class loader, the
 * splash screen, the command line and (once the configuration is read) the settings.
 */
public interface IStartupInfo {

	/** the client root, holding plugins/, configuration/ and updates/ */
	File getRootDirectory();

	/** the startup plugin's directory, holding boot.jar */
	File getStartupDirectory();

	File getPluginsDirectory();

	ClassLoader getLoader();

	/** null when no splash is shown */
	ISplashScreen getSplashScreen();

	String[] getArgs();

	Settings getSettings();

	void setSettings(Settings settings);
}
