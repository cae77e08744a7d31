package gov.va.med.hds.cd.mum.boot.loader;

/**
 * A class loader that serves the classes and resources of desktop plugins.
 */
public interface IDesktopClassLoader {

	/**
	 * Makes the plugin's files available through this loader and sets the plugin's loader.
	 */
	void assignPlugin(IDesktopPlugin plugin) throws ClassLoaderException;
}
