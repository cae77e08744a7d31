/*
 * Turns manifests into descriptors on top of DOMPluginReader. Text from a Reader is buffered,
 * loaded as SAX tree data and passed on. Tree data is copied node by node into
 * ConfigurationElements: name, attributes, value, then children in order. The static toElement is
 * also used by Runtime to read the settings tree.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Reads plugin manifests held as the boot manager's tree data (what an
 * IPluginSource gives), in the same format as DOMPluginReader.
 */
public class TreeDataPluginReader extends DOMPluginReader {

  public TreeDataPluginReader(IRuntimeContext runtime) {
    super(runtime);
  }

  public PluginDescriptor readPlugin(Reader in, ClassLoader loader)
    throws InvalidPluginDescriptorException {
    try {
      StringWriter text = new StringWriter();
      char[] buffer = new char[4096];
      // Reads until read returns -1; the whole manifest is held in memory.
      for (int n; (n = in.read(buffer)) > 0;) {
        text.write(buffer, 0, n);
      }
      ILoadableTreeData data = TreeDataFactory.newSAXTreeData();
      // The text is encoded as UTF-8 bytes because the tree data loads from a byte stream.
      data.load(new ByteArrayInputStream(text.toString().getBytes("UTF-8")));
      return readPlugin(data, loader);
    }
    catch (InvalidPluginDescriptorException e) {
      // Rethrown as is so the catch below does not wrap it a second time.
      throw e;
    }
    catch (Exception e) {
      // Any other failure, I/O or parsing, becomes an InvalidPluginDescriptorException carrying
      // the cause.
      throw new InvalidPluginDescriptorException("unreadable manifest: " + e, e);
    }
  }

  /**
   * Reads the manifest whose root is the <code>plugin</code> element.
   */
  public PluginDescriptor readPlugin(ITreeData manifest, ClassLoader loader)
    throws InvalidPluginDescriptorException {
    return createPlugin(runtime, toElement(manifest), loader);
  }

  /**
   * The root of the tree data as a configuration element.
   */
  static ConfigurationElement toElement(ITreeData data)
    throws InvalidPluginDescriptorException {
    if (!data.hasRoot()) {
      throw new InvalidPluginDescriptorException("tree data without root");
    }
    return toElement(data, data.getRootID());
  }

  /**
   * Recursion depth equals the depth of the tree; attributes are fetched by name, in index order.
   */
  private static ConfigurationElement toElement(ITreeData data, int node) {
    ConfigurationElement result = new ConfigurationElement(data.getName(node));
    for (int i = 0; i < data.getAttributeCount(node); i++) {
      String name = data.getAttributeName(node, i);
      result.addAttribute(name, data.getAttribute(node, name));
    }
    result.setValue(data.getValue(node));
    for (int i = 0; i < data.getChildCount(node); i++) {
      result.addChild(toElement(data, data.getChildID(node, i)));
    }
    return result;
  }
}
