/*
 * Subclasses StartupInfo so the directory and argument setters can be called from test code,
 * letting tests such as BootTest2 point startup at a test directory tree or copy another info
 * object's state.
 */
package gov.va.med.hds.cd.mum.boot.test;

import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.StartupInfo;

import java.io.File;

/**
 * Test implementation of StartupInfo, allows access to writable directory variables
 */
public class TestStartupInfo extends StartupInfo {
	/**
	 * @param args command line arguments
	 */
	public TestStartupInfo(String[] args) {
		super(args);
	}
	public TestStartupInfo() {
		super(null);
	}

	/**
	 * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setStartupDirectory(java.io.File)
	 */
	public void setStartupDirectory(File startupDirectory) {
		super.setStartupDirectory(startupDirectory);
	}


	/**
	 * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setPluginsDirectory(java.io.File)
	 */
	public void setPluginsDirectory(File pluginsDirectory) {
		super.setPluginsDirectory(pluginsDirectory);
	}


	/**
	 * @see gov.va.med.hds.cd.mum.boot.StartupInfo#setRootDirectory(java.io.File)
	 */
	public void setRootDirectory(File rootDirectory) {
		super.setRootDirectory(rootDirectory);
	}
	
	public void setArgs(String[] args) {
		super.setArgs(args);
	}

	/**
	 * Overwrites this object's directories, loader, splash screen and arguments with those read
	 * from info; info must not be null, since each of its getters is called on it.
	 */
	public void reset(IStartupInfo info) {
		setRootDirectory(info.getRootDirectory());
		setStartupDirectory(info.getStartupDirectory());
		setPluginsDirectory(info.getPluginsDirectory());
		setLoader(info.getLoader());
		setSplashScreen(info.getSplashScreen());
		setArgs(info.getArgs());
	}
	
	
	
	
	
}
