/*
 * Routes URLs to content providers declared by plugins. At startup init reads the configuration
 * elements of the contentProvider extension point and filters them against the highest version
 * recorded for each declaring plugin. It wraps the survivors in ProviderExtension objects and
 * sorts them, and the plugin is then passed to Handler.install. openConnection narrows that list
 * by path and asks each match in turn, returning the first connection that opens.
 */
package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.IURLPlugin;
import gov.va.med.hds.cd.url.URLPluginException;
import gov.va.med.hds.cd.url.internal.cdtp.Handler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class URLPlugin implements IPlugin, IURLPlugin {
  private IRuntimeContext runtime;
  private List providerExtensions;

  public URLPlugin() { }

  public void startup(
    IRuntimeContext runtime,
    IPluginDescriptor plugin
  ) throws Exception {
    this.runtime = runtime;
    init();
    // Runs after init, so providerExtensions is built before this plugin is handed over.
    Handler.install(runtime, this);
  }

  public void shutdown() throws Exception { }

  private void init() throws URLPluginException {
    IPluginRegistry pluginRegistry =
      runtime.getPluginRegistry();
    IConfigurationElement[] ce =
      pluginRegistry.getConfigurationElementsFor(
        "gov.va.med.hds.cd.url.contentProvider"
      );
    
    Map maxVersions = getMaxVersions(ce);
    
    providerExtensions = new LinkedList();
    for (int i = 0; i < ce.length; i++) {
      // Keeps an element only if its plugin version isPerfect against the highest version recorded
      // for that plugin; a ProviderExtension constructor failure aborts startup.
      if (isMaxVersion(maxVersions, ce[i])) {
        providerExtensions.add(new ProviderExtension(runtime, ce[i]));
      }
    }
    // compareTo puts longer path prefixes first, so "/a/b/" is tried before "/a/"; ties go by
    // pathID in reverse order, then by pluginID.
    Collections.sort(providerExtensions);
    providerExtensions = Collections.unmodifiableList(providerExtensions);
  }

  private boolean isMaxVersion(Map maxVersions, IConfigurationElement ce) {
    IPluginDescriptor plugin;
    String pluginID;
    Version version, maxVersion;
    
    plugin = ce.getDeclaringExtension().getDeclaringPluginDescriptor();
    pluginID = plugin.getUniqueIdentifier();
    version = plugin.getVersion();
    maxVersion = (Version) maxVersions.get(pluginID);
    
    return version.isPerfect(maxVersion);
  }

  private Map getMaxVersions(IConfigurationElement[] ce) {
    HashMap result = new HashMap();
    String pluginID;
    IPluginDescriptor plugin;
    Version version, maxVersion;
    
    for (int i = 0; i < ce.length; i++) {
      plugin = ce[i].getDeclaringExtension().getDeclaringPluginDescriptor();
      pluginID = plugin.getUniqueIdentifier();
      version = plugin.getVersion();
      maxVersion = (Version) result.get(pluginID);
      // The first version seen stands until a greater one appears, so versions 1.0, 2.0 and 1.5 of
      // one plugin leave 2.0.
      if (maxVersion == null || version.isGreaterThan(maxVersion)) {
        result.put(pluginID, version);
      }
    }
    
    return result;
  }

  public URLConnection openConnection(URL u) throws IOException {
    String path = u.getPath();
    
    List possibleProviders = new LinkedList();
    ProviderExtension ext;
    for (Iterator i = providerExtensions.iterator(); i.hasNext(); ) {
      ext = (ProviderExtension) i.next();
      // Filtering keeps the sorted order, so more specific prefixes are tried first.
      if (ext.matches(path)) {
        possibleProviders.add(ext);
      }
    }
    
    IOException ioe = null;
    IContentProvider provider;
    String pathID;
    for (Iterator i = possibleProviders.iterator(); i.hasNext(); ) {
      try {
        ext = (ProviderExtension) i.next();
        provider = ext.getContentProvider(path);
        // A matching extension may still lack the resource or class; a null provider moves on to
        // the next candidate.
        if (provider == null) {
          continue;
        }
        pathID = ext.translatePathToID(path);
        return provider.connect(runtime, u, pathID);
      } catch (IOException ioException) {
        // Only the first failure is kept; later candidates are still tried, and any success
        // returns without it.
        if (ioe == null) {
          ioe = ioException;
        }
      }
    }
    
    // The generic message is used only when no candidate threw.
    if (ioe != null) {
      throw ioe;
    } else {
      throw new URLPluginException(
        "No content provider exists for the URL " + u
      );
    }
  }
}
