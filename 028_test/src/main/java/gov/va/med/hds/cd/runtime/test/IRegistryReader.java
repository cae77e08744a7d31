package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.PluginRegistry;

import java.io.InputStream;
import java.io.Reader;

/**
 * Reads a registry XML (a root element holding <code>plugin</code> elements)
 * into a plugin registry.
 */
public interface IRegistryReader {

  void readPluginDescriptors(PluginRegistry pluginRegistry, InputStream in);

  void readPluginDescriptors(PluginRegistry pluginRegistry, Reader in);

  PluginRegistry readPluginRegistry(Reader in);

  PluginRegistry readPluginRegistry(InputStream in);
}
