package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.utils.Settings;

import java.io.File;
import java.net.URL;

/**
 * The startup information of a start from boot.jar: the startup directory is the directory of the
 * jar that holds Boot, the plugins directory its parent and the root the plugins directory's
 * parent. Outside a jar the directories are null.
 */
public class StartupInfo implements IStartupInfo {

	private File rootDirectory;
	private File startupDirectory;
	private File pluginsDirectory;
	private ClassLoader loader;
	private ISplashScreen splashScreen;
	private String[] args;
	private Settings settings;

	public StartupInfo(String[] args) {
		this.args = args == null ? new String[0] : args;
		try {
			URL url = Boot.class.getProtectionDomain().getCodeSource().getLocation();
			File jar = new File(url.toURI());
			if (jar.isFile()) {
				startupDirectory = jar.getAbsoluteFile().getParentFile();
				pluginsDirectory = startupDirectory.getParentFile();
				rootDirectory = pluginsDirectory == null ? null : pluginsDirectory.getParentFile();
			}
		} catch (Exception notFromAJar) {
			// the directories stay null
		}
	}

	public File getRootDirectory() {
		return rootDirectory;
	}

	public File getStartupDirectory() {
		return startupDirectory;
	}

	public File getPluginsDirectory() {
		return pluginsDirectory;
	}

	public ClassLoader getLoader() {
		return loader;
	}

	public ISplashScreen getSplashScreen() {
		return splashScreen;
	}

	public String[] getArgs() {
		return args;
	}

	public Settings getSettings() {
		return settings;
	}

	protected void setRootDirectory(File rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	protected void setStartupDirectory(File startupDirectory) {
		this.startupDirectory = startupDirectory;
	}

	protected void setPluginsDirectory(File pluginsDirectory) {
		this.pluginsDirectory = pluginsDirectory;
	}

	protected void setArgs(String[] args) {
		this.args = args;
	}

	public void setLoader(ClassLoader loader) {
		this.loader = loader;
	}

	public void setSplashScreen(ISplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}
}
