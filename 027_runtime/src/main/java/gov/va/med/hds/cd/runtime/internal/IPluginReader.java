package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.Reader;

/**
 * Reads one plugin manifest (root element <code>plugin</code>).
 */
public interface IPluginReader {

  /**
   * @param loader the class loader of the plugin's classes
   */
  PluginDescriptor readPlugin(Reader in, ClassLoader loader)
    throws InvalidPluginDescriptorException;
}
