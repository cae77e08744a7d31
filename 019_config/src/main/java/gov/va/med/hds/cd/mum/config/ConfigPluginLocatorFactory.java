package gov.va.med.hds.cd.mum.config;

import java.io.File;

/**
 * Makes the plugin locator; a test may assign its own.
 */
public class ConfigPluginLocatorFactory {

    private static IConfigPluginLocator assigned;

    private ConfigPluginLocatorFactory() {
    }

    public static IConfigPluginLocator newConfigPluginLocator(File root, ClassDataCache cache) {
        return assigned != null ? assigned : new ConfigPluginLocator(root, cache);
    }

    /** null restores the default locator. */
    public static void assignConfigPluginLocator(IConfigPluginLocator locator) {
        assigned = locator;
    }
}
