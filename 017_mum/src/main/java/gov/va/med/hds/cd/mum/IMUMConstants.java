/*
 * Gives the full names of the startup and application entry interfaces and the messages reported
 * when no plugin class, or more than one, implements one of them.
 */
package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.IBootConstants;

/**
 * Constants shared by the module update manager.
 */
public interface IMUMConstants extends IBootConstants {

    public static final String STARTUP_INTERFACE_BASE_NAME = "IStartup";
    public static final String APPLICATION_INTERFACE_BASE_NAME = "IApplication";
    /**
     * The full names are built from the base names, so the startup interface is looked for in the
     * boot package and the application interface one package above it.
     */
    public static final String STARTUP_INTERFACE_NAME = "gov.va.med.hds.cd.mum.boot." + STARTUP_INTERFACE_BASE_NAME;
    public static final String APPLICATION_INTERFACE_NAME = "gov.va.med.hds.cd.mum." + APPLICATION_INTERFACE_BASE_NAME;

    public static final String MISSING_STARTUP_PLUGIN_TXT = "No plugin implements the " + STARTUP_INTERFACE_NAME + " interface";
    public static final String MISSING_APPLICATION_PLUGINS_TXT = "No plugin implements the " + APPLICATION_INTERFACE_NAME + " interface";
    public static final String MULTIPLE_STARTUP_CLASSES = "More than one class implements the " + STARTUP_INTERFACE_NAME + " interface";
    public static final String MULTIPLE_APPLICATION_CLASSES = "More than one class implements the " + APPLICATION_INTERFACE_NAME + " interface";

    /** Prefix of every invalid plugin message; the plugin and the detail follow. */
    public static final String PLUGIN_ERROR = "Invalid plugin ";
}
