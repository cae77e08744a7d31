package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginActivatingException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginShutdownException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activates plugins on demand: prerequisites first, then an instance of the
 * plugin class, started once. A plugin whose startup runs is activating, not
 * active; asking for it then (from its own startup or another thread) gives
 * PluginActivatingException. Shutdown goes in reverse order of activation.
 */
public class ActivePluginManager {
  private final IRuntimeContext runtime;
  /** descriptor -> instance (null for a plugin without class) */
  private final Map active = new HashMap();
  /** descriptors in order of activation */
  private final List order = new ArrayList();
  /** descriptor -> activating thread */
  private final Map activating = new HashMap();
  private final List listeners = new ArrayList();

  public ActivePluginManager(IRuntimeContext runtime) {
    this.runtime = runtime;
  }

  /**
   * @param version null for the newest version
   */
  public Object getPluginInstance(String pluginId, Version version,
                                  VersionMatchCondition match)
    throws PluginStartupException, PluginNotFoundException {
    IPluginDescriptor plugin = find(pluginId, version, match);
    if (plugin == null) {
      throw version == null ? new PluginNotFoundException(pluginId)
        : new PluginNotFoundException(pluginId, version, match);
    }
    return activate(plugin);
  }

  public synchronized boolean isPluginActive(String pluginId, Version version,
                                             VersionMatchCondition match) {
    return active.containsKey(find(pluginId, version, match));
  }

  public synchronized boolean isPluginActivating(String pluginId,
    Version version, VersionMatchCondition match) {
    return activating.containsKey(find(pluginId, version, match));
  }

  public synchronized void addPluginActivationListener(
    IPluginActivationListener l) {
    listeners.add(l);
  }

  public synchronized void removePluginActivationListener(
    IPluginActivationListener l) {
    listeners.remove(l);
  }

  /**
   * Shuts the active plugins down, dependents before their prerequisites;
   * failures are logged.
   */
  public void shutdown() {
    IPluginDescriptor[] plugins;
    synchronized (this) {
      plugins = (IPluginDescriptor[]) order.toArray(
        new IPluginDescriptor[order.size()]);
    }
    for (int i = plugins.length - 1; i >= 0; i--) {
      Object instance;
      synchronized (this) {
        instance = active.remove(plugins[i]);
        order.remove(plugins[i]);
      }
      try {
        if (instance instanceof IPlugin) {
          ((IPlugin) instance).shutdown();
        }
      }
      catch (Exception e) {
        runtime.getLogger(getClass()).error(e.getMessage(),
          new PluginShutdownException(plugins[i], e));
      }
      fire(plugins[i], false);
    }
  }

  private IPluginDescriptor find(String pluginId, Version version,
                                 VersionMatchCondition match) {
    IPluginRegistry registry = runtime.getPluginRegistry();
    return version == null ? registry.getPluginDescriptor(pluginId)
      : registry.getPluginDescriptor(pluginId, version, match);
  }

  private Object activate(IPluginDescriptor plugin)
    throws PluginStartupException {
    synchronized (this) {
      if (active.containsKey(plugin)) {
        return active.get(plugin);
      }
      if (activating.containsKey(plugin)) {
        throw new PluginActivatingException(plugin);
      }
      activating.put(plugin, Thread.currentThread());
    }
    try {
      IPluginPrerequisite[] pre = plugin.getPluginPrerequisites();
      for (int i = 0; pre != null && i < pre.length; i++) {
        IPluginDescriptor required = find(pre[i].getUniqueIdentifier(),
          pre[i].getVersion(), pre[i].getMatch());
        if (required == null) {
          throw new PluginStartupException(plugin, "prerequisite '"
            + pre[i].getUniqueIdentifier() + " v" + pre[i].getVersion()
            + "' is not registered");
        }
        // a prerequisite this thread is activating already (a cycle) is left to finish
        if (!isActivatingHere(required)) {
          activate(required);
        }
      }
      Object instance = null;
      String className = plugin.getClassName();
      if (className != null && className.length() > 0) {
        ClassLoader loader = plugin.getPluginClassLoader();
        if (loader == null) {
          loader = getClass().getClassLoader();
        }
        instance = Class.forName(className, true, loader).newInstance();
        if (instance instanceof IPlugin) {
          ((IPlugin) instance).startup(runtime, plugin);
        }
      }
      synchronized (this) {
        active.put(plugin, instance);
        order.add(plugin);
      }
      fire(plugin, true);
      return instance;
    }
    catch (PluginStartupException e) {
      throw e;
    }
    catch (Throwable t) {
      throw new PluginStartupException(plugin, t);
    }
    finally {
      synchronized (this) {
        activating.remove(plugin);
      }
    }
  }

  private synchronized boolean isActivatingHere(IPluginDescriptor plugin) {
    return activating.get(plugin) == Thread.currentThread();
  }

  private void fire(IPluginDescriptor plugin, boolean activated) {
    IPluginActivationListener[] ls;
    synchronized (this) {
      ls = (IPluginActivationListener[]) listeners.toArray(
        new IPluginActivationListener[listeners.size()]);
    }
    for (int i = 0; i < ls.length; i++) {
      if (activated) {
        ls[i].pluginActivated(plugin);
      }
      else {
        ls[i].pluginDeactivated(plugin);
      }
    }
  }
}
