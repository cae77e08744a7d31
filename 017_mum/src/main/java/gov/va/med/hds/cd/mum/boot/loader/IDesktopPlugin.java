package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;

/**
 * What a class loader needs to know of a plugin: its files, what it publishes and which plugins
 * it links to.
 */
public interface IDesktopPlugin {

	int getFileCount();

	File getPhysicalFile(int index);

	/**
	 * @return the packages the file serves, or null to read them from the file itself
	 */
	SimpleList getFilePackages(int index);

	ClassLoader getClassLoader();

	void setClassLoader(ClassLoader loader);

	boolean publishAllClasses();

	/**
	 * @return class names, "package.*" or "*"
	 */
	SimpleList getPublishedClasses();

	/**
	 * @return the linked plugins (IDesktopPlugin values)
	 */
	KeyedList getLinkedPlugins();

	String getModule();
}
