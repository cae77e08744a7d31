package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.InvalidPluginException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

/**
 * This class handles the physical creation of ConfigPlugin or subclass
 * objects.  An alternate plugin class may be specified as the ConfigPlugin
 * object constructor to be created on all calls to
 * {@link #newConfigPlugin(ClassDataCache,URL)}.  The alternate class must have
 * a public constructor taking a single URL parameter.
 * The ConfigPluginFactory is NOT thread safe.
 */
public class ConfigPluginFactory {

    /**
     * The factory is enabled by default.
     */
    private static boolean enabled = true;

    private static Constructor alternateClass;

    /**
     * Returns a new ConfigPlugin object for the given URL or a subclass
     * if a subclass has been assigned.  If this factory has not been enabled,
     * null will be returned.
     */
    public static IConfigPlugin newConfigPlugin(ClassDataCache cache, URL url)
            throws InvalidPluginException {
        if (enabled) {
            if (alternateClass != null) {
                try {
                    // The alternate class receives only the URL and not the cache. Any failure,
                    // including an InvalidPluginException wrapped in InvocationTargetException, is
                    // swallowed, and the default ConfigPlugin is built instead.
                    return ((IConfigPlugin) alternateClass.newInstance(url));
                } catch (InstantiationException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }
            // If an exception is thrown, a normal ConfigPlugin object
            // will be returned
            return (new ConfigPlugin(cache, url));
        } else {
            // Callers must check for null when the factory is disabled.
            return (null);
        }
    } //newConfigPlugin()

    /**
     * Returns true if the factory is enabled.  If enabled, the
     * newConfigPlugin method will create and return a new ConfigPlugin
     * object.  If not enabled, the newConfigPlugin method will return null;
     */
    public static boolean isEnabled() {
        return (enabled);
    } //isEnabled()

    /**
     * Set the enabled status of the factory.  If enabled, the
     * newConfigPlugin method will create and return a new ConfigPlugin
     * object.  If not enabled, the newConfigPlugin method will return null;
     */
    public static void setEnabled(boolean enabled) {
        ConfigPluginFactory.enabled = enabled;
    } //setEnabled()

    /**
     * Assigns an alternate class to be created when calls to newConfigPlugin
     * are made.  The alternate class must have a public constructor taking a
     * single URL parameter; otherwise no alternate class is assigned.
     *
     * @param cls Class to be created or null.
     */
    public static void assignAlternateConfigPluginClass(Class cls) {
        if (cls == null) {
            alternateClass = null;
        } else {
            try {
                // getConstructor finds only a public constructor whose single parameter is exactly
                // URL.
                alternateClass =
                        cls.getConstructor(new Class[]
                                {URL.class
                                });
            } catch (NoSuchMethodException e) {
                // A class without such a constructor also clears any alternate assigned earlier.
                alternateClass = null;
            }
        } //if-else-fi
    } //assignAlternateConfigPluginClass()

} //ConfigPluginFactory class
