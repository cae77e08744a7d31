package gov.va.med.hds.cd.mum.config;

/**
 * Makes the plugin manager; a test may assign its own.
 */
public class PluginManagerFactory {

    private static IPluginManager assigned;

    private PluginManagerFactory() {
    }

    public static IPluginManager newPluginManager() {
        return assigned != null ? assigned : new PluginManager();
    }

    /** null restores the default manager. */
    public static void assignPluginManager(IPluginManager manager) {
        assigned = manager;
    }
}
