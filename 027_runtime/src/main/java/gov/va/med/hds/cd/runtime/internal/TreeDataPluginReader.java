package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;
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
      for (int n; (n = in.read(buffer)) > 0;) {
        text.write(buffer, 0, n);
      }
      ILoadableTreeData data = TreeDataFactory.newSAXTreeData();
      data.load(new ByteArrayInputStream(text.toString().getBytes("UTF-8")));
      return readPlugin(data, loader);
    }
    catch (InvalidPluginDescriptorException e) {
      throw e;
    }
    catch (Exception e) {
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
   * The root of the tree data as a configuration element. ITreeData does not
   * name a node's attributes, so the tree is written out (every tree data
   * the boot manager makes can be) and read back.
   */
  static ConfigurationElement toElement(ITreeData data)
    throws InvalidPluginDescriptorException {
    if (!(data instanceof ISavableTreeData) || !data.hasRoot()) {
      throw new InvalidPluginDescriptorException("tree data without root");
    }
    try {
      StringWriter xml = new StringWriter();
      ((ISavableTreeData) data).save(xml);
      return toElement(parse(new StringReader(xml.toString())));
    }
    catch (Exception e) {
      throw new InvalidPluginDescriptorException("unreadable tree data: " + e, e);
    }
  }
}
