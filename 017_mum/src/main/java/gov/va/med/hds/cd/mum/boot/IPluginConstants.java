package gov.va.med.hds.cd.mum.boot;

/**
 * Names of the client's plugin layout and of the configuration's elements.
 */
public interface IPluginConstants {

	String PLUGINS_DIRECTORY = "plugins";
	String MANIFEST_FILE = "manifest.xml";
	String BOOT_JAR = "boot.jar";
}
