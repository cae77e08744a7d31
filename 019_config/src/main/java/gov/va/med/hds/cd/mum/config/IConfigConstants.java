/*
 * Holds the shared string and integer constants that the configuration code uses. They cover
 * ignore-rule values, messages reported while checking manifests and published classes,
 * plugin-locator messages, text for dumping verifier results, and the descriptions of validation
 * failures. Classes such as JVMAnalyzer, PluginManager and PluginPublicationManager implement the
 * interface so they can use these names without qualification. Because it extends IMUMConstants,
 * constants from that interface are inherited here; the startup and application interface names
 * used in the messages below come from it.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IMUMConstants;

/**
 * Constant definitions for configuration load configuration management packages.
 * 
 */
public interface IConfigConstants extends IMUMConstants {
	
	// ****************************************************************************
	// Errors returned to calling routines
	
	// Ignore rules supported
	public final static String IGNORE_ATTRIBUTE           = "ignore";
	/**
	 * Value paired with IGNORE_ATTRIBUTE; the category constants below decide whether ignoring an
	 * error is valid.
	 */
	public final static String IGNORE_UNAVAILABLE_VALUE   = "unavailable";
	
	// Error categories - used to determine if ignoring is valid
	public final static int IGNORE_NONE                   =  0;
	/**
	 * The category codes only need to be distinct: 0 means the error may not be ignored, and 1
	 * marks the unavailable category.
	 */
	public final static int IGNORE_UNAVAILABLE            =  1;
	public final static String BAD_FILE                   = "Invalid Class File";
	public final static String FILE_IO_ERROR              = "IO Error Reading File Stream";

	public final static String MISSING_PLUGIN_ID          = "No plugin ID specified";
	
	public final static String MULTIPLE_DISTRIBUTION_SECTIONS = "More than one distribution section found in manifest";

	// Published class checking - distribution files
	public final static String MULTIPLE_PUBLISHED_SECTIONS = "More than one published section found in manifest";
	public final static String INVALID_FILE_ENTRY = "Invalid filename entry in the distribution section of the manifest";
	public final static String INVALID_PUBLISHED_ENTRY = "Invalid publish entry in the published section of the manifest";
	/**
	 * Starts with a space because PluginPublicationManager appends it to a class name, so "a.b.C"
	 * gives "a.b.C published class not found".
	 */
	public final static String CLASS_NOT_FOUND = " published class not found";
	/**
	 * START and END wrap a class name: START + "x.Y" + END reads "boot.jar has a dependency on
	 * x.Y.  boot.jar can not have dependencies ...".
	 */
	public final static String ILLEGAL_BOOT_DEPENDENCY_START="boot.jar has a dependency on ";
	/**
	 * Begins with "." to close the sentence opened by ILLEGAL_BOOT_DEPENDENCY_START.
	 */
	public final static String ILLEGAL_BOOT_DEPENDENCY_END="."+
		"  boot.jar can not have dependencies on classes outside the"+ 
		" gov.va.med.hds.cd.mum.boot. package";
	/**
	 * PluginPublicationManager reports this when a "*" is not the last character, as in "a.*.B".
	 */
	public final static String INVALID_WILDCARD = "* only allowed at the end of a published class";
	/**
	 * The caller appends the unmatched prefix plus "*", so prefix "a.b." gives "No published
	 * classes found under a.b.*".
	 */
	public final static String NO_CLASSES_FOUND = "No published classes found under ";
	
	////////////////////////////////////////////////////////////////////////////////
	// Class Locator
	
	public final static String LOCATOR_NOT_INITIALIZED = "PluginLocator object has not been propertly intiailized";
	public final static String PLUGIN_DIRECTORY_NOT_FOUND = "plugins directory not found";

	/////////////////////////////////////////////////////////////////////////////
	// Verifier - Dumping Information
	public final static String PLUGIN_IMPLEMENTING_TXT = "  Plugins found implementing the ";
	/**
	 * These phrase fragments have no leading or trailing spaces, so code that joins them must add
	 * its own spacing.
	 */
	public final static String PLUGIN_REQUIRING_DEPENDENCY_TXT = "requiring dependency";
	public final static String PLUGIN_EXTENDING_EXTENSION_POINT_TXT = "extending extension point";
	public final static String PLUGIN_IMPLEMENTING_EXTENSION_POINT_TXT = "implementing extension point";
	public final static String PLUGIN_SATISFYING_DEPENDENCY_TXT = "satisfying dependency";
	public final static String PLUGIN_SATISFYING_UNPUBLISHED_DEPENDENCY_TXT = "satisfying dependency if class were published";
	/**
	 * Each label ends in ": " so that the value can be appended directly.
	 */
	public final static String PLUGIN_DEPENDENCY_TXT = "Plugin dependency: ";
	public final static String CLASS_DEPENDENCY_TXT = "Class dependency: ";
	public final static String DECLARED_CLASS_DEPENDENCY_TXT="Manifest declared class dependency: ";
	public final static String EXENSION_POINT_TXT="Extension point: ";
	public final static String CLASS_TXT="Class: ";
	/**
	 * Ends with "the " because it is the prefix for the two MULTIPLE_*_PLUGINS_TXT messages below.
	 */
	public final static String MULTIPLE_PLUGIN_IMPLEMENTS_TXT = "More than one plugin implements the ";
	public final static String MULTI_VERSION_DEPENDENCY_TXT = "Exported dependencies have resulted in multiple versions"
								+" of the same plugin being required.";
	/**
	 * Gives "More than one plugin implements the <startup interface name> interface", where the
	 * name is inherited from IMUMConstants.
	 */
	public final static String MULTIPLE_STARTUP_PLUGINS_TXT = MULTIPLE_PLUGIN_IMPLEMENTS_TXT + STARTUP_INTERFACE_NAME +
								" interface";
	public final static String MULTIPLE_APPLICATION_PLUGINS_TXT = MULTIPLE_PLUGIN_IMPLEMENTS_TXT + APPLICATION_INTERFACE_NAME +
								" interface";
	public final static String STARTUP_PLUGIN_MISSING_BOOT_TXT = "The startup plugin does not have the required boot.jar file";
	/**
	 * JVMAnalyzer reads this system property; when it is null, as on Java 9 and later, JVMAnalyzer
	 * scans the jrt runtime image instead.
	 */
	public final static String JVM_PATH_PROPERTY="sun.boot.class.path";
	
	/////////////////////////////////////////////////////////////////////////////
	// Error descriptions for validation failures
	public final static String MISSING_STARTUP_PLUGIN_ERROR_DESCRIPTION = "Configuration is missing a startup plugin.";
	/**
	 * Unlike the dump texts above, each description is a complete sentence ending in a period.
	 */
	public final static String MISSING_APPLICATION_PLUGIN_ERROR_DESCRIPTION = "Configuration is missing an application plugin.";
	public final static String MULTIPLE_STARTUP_PLUGINS_ERROR_DESCRIPTION = "More than one plugin specified as a startup plugin.";
	public final static String MULTIPLE_APPLICATION_PLUGINS_ERROR_DESCRIPTION = "More than one plugin specified as an application plugin.";
	public final static String UNAVAILABLE_DEPENDENT_PLUGIN_ERROR_DESCRIPTION = "No plugin satisfies required plugin dependency.";
	public final static String UNAVAILABLE_DEPENDENT_CLASS_ERROR_DESCRIPTION = "No plugin implements required class dependency.";
	public final static String UNRESOLVED_DEPENDENT_PLUGIN_ERROR_DESCRIPTION = "Required plugin dependency available but not satisfied in the configuration.";
	public final static String UNREACHABLE_DEPENDENT_CLASS_ERROR_DESCRIPTION = "Plugin implementing needed class not listed as a required plugin.";
	public final static String UNRESOLVED_DEPENDENT_CLASS_ERROR_DESCRIPTION = "Plugin implementing needed class not specified as part of the configuration.";
	public final static String UNPUBLISHED_DEPENDENT_CLASS_ERROR_DESCRIPTION = "Required class available but not published by the providing plugin.";
	public final static String STARTUP_PLUGIN_MISSING_BOOT_JAR_ERROR_DESCRIPTION = "Invalid startup plugin.";
	/**
	 * Ends with a colon because the detected chain is expected to follow.
	 */
	public final static String CYCLIC_DEPENDENCY_ERROR_DESCRIPTION = "The following cyclic dependency chain has been detected:";
	public final static String MULTI_VERSION_DEPENDENCY_ERROR_DESCRIPTION = "Multiple versions of the same plugin required.";
	public final static String UNAVAILABLE_EXTENSION_POINT_ERROR_DESCRIPTION = "Plugin specifies an extension on a non-existant extension point.";
	public final static String UNREACHABLE_EXTENSION_POINT_ERROR_DESCRIPTION = "Plugin implementing extension point not listed as a required plugin.";
	public final static String UNRESOLVED_EXTENSION_POINT_ERROR_DESCRIPTION = "Plugin implementing extension point not specified as part of the configuration.";
	/**
	 * States the rule that multiple versions of one plugin are only allowed when none of them has
	 * extensions or extension points.
	 */
	public final static String MULTI_VERSION_HAS_EXTENSIONS_DESCRIPTION = "When multiple versions of the same plugin exists, none can have extensions or extension points";

}
