/*
 * Runs a plugin program in three phases. run(args, configXML, sources, splash) reads the settings
 * first and lets a logging element adjust log4j. It then turns each source's manifest into a
 * descriptor for the shared registry, and points the JVM-wide URL handler factory at the
 * registry's handler extensions. Last, it resolves the single main plugin and hands control to it.
 * Plugin lookups, activity checks and listeners all go to one ActivePluginManager, and shutdown
 * goes through it before the JVM exits.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidMainPluginException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.runtime.logging.log4j.internal.ConfigurationElementLogConfigurator;
import gov.va.med.hds.cd.runtime.logging.log4j.internal.DesktopLayout;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;

/**
 * The plugin runtime. The boot manager launches it as an IApplication with
 * the settings and a source (manifest and class loader) per plugin; it reads
 * the manifests, registers the URL handlers, starts the one main plugin of
 * gov.va.med.hds.cd.runtime.mainPlugin and hands out plugins on demand.
 * Logging goes to the console at WARN unless the settings' logging element
 * says otherwise.
 */
public class Runtime implements IRuntime, IApplication {
  /**
   * Fully qualified ids are built as plugin id plus "." plus point name, the form
   * registry.getExtensions and getConfigurationElementsFor are queried with.
   */
  private static final String MAIN_PLUGIN_POINT = IRuntimeConstants.PLUGIN_ID
    + "." + IRuntimeConstants.MAIN_PLUGIN_EXTENSION_POINT;
  private static final String URL_HANDLERS_POINT = IRuntimeConstants.PLUGIN_ID
    + "." + IRuntimeConstants.URL_HANDLERS_EXTENSION_POINT;

  /**
   * Created in the constructor and filled by run, so it stays empty for callers that only use
   * run() or run(args).
   */
  protected PluginRegistry registry;
  private final ILoggingCapable logging = new Log4JLogging();
  private final ActivePluginManager plugins;
  /**
   * Starts as an empty array, so getSettings and the logging loop in readSettings need no null
   * check before any settings are read.
   */
  private IConfigurationElement[] settings = new IConfigurationElement[0];

  /**
   * Each construction resets the root logger to WARN, overriding levels set earlier in the JVM; a
   * logging setting read later in run can raise or lower it again.
   */
  public Runtime() {
    Logger root = Logger.getRootLogger();
    root.setLevel(org.apache.log4j.Level.WARN);
    // The console appender is added only when the root has none, so building a second runtime in
    // the same JVM does not print every event twice.
    if (!root.getAllAppenders().hasMoreElements()) {
      root.addAppender(new ConsoleAppender(new DesktopLayout(),
        ConsoleAppender.SYSTEM_ERR));
    }
    registry = new PluginRegistry(this);
    plugins = new ActivePluginManager(this);
  }

  /**
   * The boot manager's entry: settings, one source per plugin, splash.
   */
  public void run(String[] args, ITreeData configXML, IPluginSource[] sources,
                  ISplashScreen splash) {
    // Settings come before the manifests so that logging levels from the settings already apply
    // while the manifests are parsed and errors logged.
    if (configXML != null && configXML.hasRoot()) {
      readSettings(configXML);
    }
    TreeDataPluginReader reader = new TreeDataPluginReader(this);
    for (int i = 0; i < sources.length; i++) {
      try {
        PluginDescriptor plugin = reader.readPlugin(sources[i].getManifest(),
          sources[i].getClassLoader());
        // Descriptors of the runtime's own plugins are dropped without a message; all others go to
        // the registry.
        if (!RuntimeUtilities.isRuntimePlugin(plugin)) {
          registry.add(plugin);
        }
      }
      catch (InvalidPluginDescriptorException e) {
        // A bad manifest costs only that plugin; the loop goes on with the remaining sources.
        getLogger(getClass()).error("plugin manifest skipped", e);
      }
    }
    // Runs only after every descriptor is in the registry, because the handler elements are read
    // from the registry's extensions.
    registerURLHandlers();
    // With the root at WARN by default, these messages appear unless the settings raise the level
    // above WARNING.
    logUnresolvedPlugins(Level.WARNING);
    run(args, splash);
  }

  public void run() {
    run(new String[0]);
  }

  public void run(String[] args) {
    run(args, (ISplashScreen) null);
  }

  /**
   * Starts the main plugin and runs it; when that fails the runtime shuts
   * down.
   */
  private void run(String[] args, ISplashScreen splash) {
    IMainPlugin main;
    try {
      IExtension[] extensions = registry.getExtensions(MAIN_PLUGIN_POINT);
      // Zero and several extensions both fail; for example, two plugins extending the point give
      // the message "2 extensions of ... , one expected".
      if (extensions.length != 1) {
        throw new InvalidMainPluginException(extensions.length
          + " extensions of " + MAIN_PLUGIN_POINT + ", one expected");
      }
      IPluginDescriptor plugin = extensions[0].getDeclaringPluginDescriptor();
      // The two-argument overload asks for exactly the declaring plugin's version under PERFECT
      // matching.
      Object instance = getPluginInstance(plugin.getUniqueIdentifier(),
        plugin.getVersion());
      // The instanceof test also rejects a null instance.
      if (!(instance instanceof IMainPlugin)) {
        throw new InvalidMainPluginException(plugin.toString(), null);
      }
      main = (IMainPlugin) instance;
    }
    catch (Exception e) {
      // Catches the lookup, startup and InvalidMainPlugin failures alike; the splash is closed
      // first so it does not stay on screen while the runtime exits.
      getLogger(getClass()).fatal("no main plugin to run", e);
      if (splash != null) {
        splash.close();
      }
      shutdown();
      return;
    }
    // Left outside the try, so an exception thrown by the main plugin itself propagates to the
    // caller instead of triggering the shutdown above.
    main.run(this, splash, args);
  }

  /**
   * Reads the settings: the children of the root of the tree. A
   * <code>logging</code> child configures logging.
   */
  public void readSettings(ITreeData xml) {
    try {
      // If reading fails, settings keep their earlier value (at first the empty array), and the
      // loop below applies whatever logging element those hold.
      settings = TreeDataPluginReader.toElement(xml).getChildren();
    }
    catch (InvalidPluginDescriptorException e) {
      getLogger(getClass()).warning("settings not read", e);
    }
    for (int i = 0; i < settings.length; i++) {
      // Every child named by the logging constant is applied in turn, so a later one overrides
      // levels set by an earlier one.
      if (IRuntimeCoreConstants.LOGGING_SETTING.equals(settings[i].getName())) {
        ConfigurationElementLogConfigurator.configure(settings[i]);
      }
    }
  }

  /**
   * Makes the protocols of the extensions of
   * gov.va.med.hds.cd.runtime.urlHandlers known to java.net.URL. The factory
   * is set once per JVM; each call points it at this runtime's registry.
   */
  protected void registerURLHandlers() {
    URLHandlers.use(registry.getConfigurationElementsFor(URL_HANDLERS_POINT));
  }

  protected void logUnresolvedPlugins(Level level) {
    IPluginDescriptor[] unresolved = registry.getUnresolvedPluginDescriptors();
    for (int i = 0; i < unresolved.length; i++) {
      getLogger(getClass()).log(level, "plugin '" + unresolved[i]
        + "' lacks a prerequisite and cannot be started");
    }
  }

  /**
   * Shuts the active plugins down in reverse order of activation.
   */
  protected void cleanUp() {
    plugins.shutdown();
  }

  /**
   * Shuts the plugins down and ends the program.
   */
  public void shutdown() {
    cleanUp();
    System.exit(0);
  }

  public Object getPluginInstance(String pluginId)
    throws PluginStartupException, PluginNotFoundException {
    // Passes neither version nor match condition, leaving the choice of version to the manager.
    return plugins.getPluginInstance(pluginId, null, null);
  }

  public Object getPluginInstance(String pluginId, Version version)
    throws PluginStartupException, PluginNotFoundException {
    // Here and in the two version-taking checks below, PERFECT is fixed, so callers cannot ask for
    // a compatible or greater version through this class.
    return plugins.getPluginInstance(pluginId, version,
      VersionMatchCondition.PERFECT);
  }

  public IPluginRegistry getPluginRegistry() {
    return registry;
  }

  public boolean isPluginActive(String pluginId) {
    return plugins.isPluginActive(pluginId, null, null);
  }

  public boolean isPluginActive(String pluginId, Version version) {
    return plugins.isPluginActive(pluginId, version,
      VersionMatchCondition.PERFECT);
  }

  public boolean isPluginActivating(String pluginId, Version version) {
    return plugins.isPluginActivating(pluginId, version,
      VersionMatchCondition.PERFECT);
  }

  public IConfigurationElement[] getSettings() {
    return settings;
  }

  public void addPluginActivationListener(IPluginActivationListener l) {
    plugins.addPluginActivationListener(l);
  }

  public void removePluginActivationListener(IPluginActivationListener l) {
    plugins.removePluginActivationListener(l);
  }

  public ILogger getLogger(Class c) {
    return logging.getLogger(c);
  }

  public ILogger getLogger(String name) {
    return logging.getLogger(name);
  }

  public ILogger getRootLogger() {
    return logging.getRootLogger();
  }

  /**
   * The JVM's URLStreamHandlerFactory: creates the handler of a protocol
   * from the <code>handler</code> element naming it, through its plugin.
   */
  private static class URLHandlers implements URLStreamHandlerFactory {
    /**
     * Static because URL.setURLStreamHandlerFactory accepts a factory only once per JVM; later
     * runtimes reuse this instance.
     */
    private static URLHandlers factory;
    private Map protocols = new HashMap();

    /**
     * Static synchronized, so it locks URLHandlers.class, the same lock createURLStreamHandler
     * takes when reading the map.
     */
    static synchronized void use(IConfigurationElement[] handlers) {
      if (factory == null) {
        factory = new URLHandlers();
        // A second call to setURLStreamHandlerFactory throws an Error, which is why the null check
        // guards it.
        URL.setURLStreamHandlerFactory(factory);
      }
      // A fresh map is filled and then swapped in whole, so a reader never sees it half built.
      // With duplicate protocol attributes the last element wins, e.g. two "x" handlers leave only
      // the second.
      Map protocols = new HashMap();
      for (int i = 0; i < handlers.length; i++) {
        protocols.put(handlers[i].getAttribute(
          IRuntimeCoreConstants.PROTOCOL_ATTRIBUTE), handlers[i]);
      }
      factory.protocols = protocols;
    }

    public URLStreamHandler createURLStreamHandler(String protocol) {
      IConfigurationElement handler;
      synchronized (URLHandlers.class) {
        // Reads the field under the class lock to see the latest map swapped in by use.
        handler = (IConfigurationElement) protocols.get(protocol);
      }
      try {
        // Returning null makes java.net.URL fall back to its built-in handler for that protocol,
        // if it has one.
        return handler == null ? null : (URLStreamHandler)
          handler.createExecutableExtension(IRuntimeCoreConstants.CLASS_ATTRIBUTE);
      }
      catch (Exception e) {
        // Creation failures also return null, so the same fallback applies; the error goes to
        // log4j directly because this static class holds no runtime.
        Logger.getLogger(Runtime.class).error("no handler for " + protocol, e);
        return null;
      }
    }
  }
}
