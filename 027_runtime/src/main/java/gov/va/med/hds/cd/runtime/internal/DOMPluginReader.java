/*
 * Converts plugin manifest XML into PluginDescriptor objects. The text is parsed with the standard
 * DOM builder, the tree is copied into ConfigurationElement objects by toElement, and createPlugin
 * reads the plugin's attributes, prerequisites, extension points and extensions from that copy.
 * Problems with the manifest reach the caller as InvalidPluginDescriptorException.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads plugin manifests through the DOM (spec of the format: the registry
 * XML of DOMRegistryReader, one <code>plugin</code> element).
 */
public class DOMPluginReader implements IPluginReader {
  /**
   * Handed to every descriptor built here.
   */
  final IRuntimeContext runtime;

  public DOMPluginReader(IRuntimeContext runtime) {
    this.runtime = runtime;
  }

  public PluginDescriptor readPlugin(Reader in, ClassLoader loader)
    throws InvalidPluginDescriptorException {
    try {
      return readPlugin(parse(in), loader);
    }
    catch (InvalidPluginDescriptorException e) {
      // Its own exceptions pass through unchanged so their messages are not wrapped twice; parser
      // and reader failures are wrapped below.
      throw e;
    }
    catch (Exception e) {
      throw new InvalidPluginDescriptorException("unreadable manifest: " + e, e);
    }
  }

  public PluginDescriptor readPlugin(Element plugin, ClassLoader loader)
    throws InvalidPluginDescriptorException {
    return createPlugin(runtime, toElement(plugin), loader);
  }

  static Element parse(Reader in) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new InputSource(in)).getDocumentElement();
  }

  static ConfigurationElement toElement(Element e) {
    ConfigurationElement result = new ConfigurationElement(e.getTagName());
    NamedNodeMap attributes = e.getAttributes();
    // Attribute order follows the DOM's NamedNodeMap, which the element then keeps as its
    // attribute order.
    for (int i = 0; i < attributes.getLength(); i++) {
      result.addAttribute(attributes.item(i).getNodeName(),
        attributes.item(i).getNodeValue());
    }
    StringBuffer text = new StringBuffer();
    NodeList children = e.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      if (child instanceof Element) {
        // Children are converted recursively before their parent has a declaring extension;
        // Extension.setConfigurationElements sets it on the whole tree later.
        result.addChild(toElement((Element) child));
      }
      else if (child.getNodeType() == Node.TEXT_NODE
               || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        // Text and CDATA pieces are joined while comments and other nodes are skipped; for <a> x
        // <b/> y </a> the text is " x  y ".
        text.append(child.getNodeValue());
      }
    }
    // Blank text leaves the value null, but non-blank text is stored untrimmed, as getValueAsIs
    // returns it.
    if (text.toString().trim().length() > 0) {
      result.setValue(text.toString());
    }
    return result;
  }

  /**
   * Builds the descriptor of a <code>plugin</code> element: prerequisites,
   * then extension points, then extensions.
   */
  static PluginDescriptor createPlugin(IRuntimeContext runtime,
    IConfigurationElement plugin, ClassLoader loader)
    throws InvalidPluginDescriptorException {
    String id = required(plugin, "id");
    PluginDescriptor result = new PluginDescriptor(runtime, loader, id,
      required(plugin, "name"), version(plugin), plugin.getAttribute("class"));
    // Prerequisites come before extensions because addExtension accepts only points of this plugin
    // or of prerequisites already added.
    IConfigurationElement[] all = children(plugin, "prerequisites", "requires");
    for (int i = 0; i < all.length; i++) {
      String match = all[i].getAttribute("match");
      // A missing match attribute means GREATER_OR_EQUAL; a name for which valueOf returns null is
      // rejected.
      VersionMatchCondition condition = match == null
        ? VersionMatchCondition.GREATER_OR_EQUAL
        : VersionMatchCondition.valueOf(match);
      if (condition == null) {
        throw new InvalidPluginDescriptorException(id + ": invalid match '"
          + match + "'");
      }
      result.addPrerequisite(required(all[i], "plugin"), version(all[i]),
        condition);
    }
    all = children(plugin, "extension-points", "extension-point");
    for (int i = 0; i < all.length; i++) {
      result.addExtensionPoint(required(all[i], "id"), required(all[i], "name"));
    }
    all = children(plugin, "extensions", "extension");
    for (int i = 0; i < all.length; i++) {
      IConfigurationElement[] content = all[i].getChildren();
      ConfigurationElement[] elements = new ConfigurationElement[content.length];
      // The copy narrows the array type for addExtension; it holds only while every child is a
      // ConfigurationElement, as toElement builds them.
      System.arraycopy(content, 0, elements, 0, content.length);
      try {
        result.addExtension(required(all[i], "extends"),
          all[i].getAttribute("id"), all[i].getAttribute("name"), elements);
      }
      catch (InvalidExtensionException e) {
        throw new InvalidPluginDescriptorException(e.getMessage(), e);
      }
    }
    return result;
  }

  private static IConfigurationElement[] children(IConfigurationElement e,
    String group, String name) {
    IConfigurationElement[] groups = e.getChildren(group);
    // Only the first group element is read; further groups of the same name are ignored, and no
    // group at all gives an empty array.
    return groups.length == 0 ? groups : groups[0].getChildren(name);
  }

  private static String required(IConfigurationElement e, String attribute)
    throws InvalidPluginDescriptorException {
    String value = e.getAttribute(attribute);
    // An empty attribute counts as missing, giving for example "<requires> without plugin".
    if (value == null || value.length() == 0) {
      throw new InvalidPluginDescriptorException("<" + e.getName()
        + "> without " + attribute);
    }
    return value;
  }

  private static Version version(IConfigurationElement e)
    throws InvalidPluginDescriptorException {
    try {
      return new Version(required(e, "version"));
    }
    catch (RuntimeException x) {
      // Only runtime exceptions from the Version constructor are wrapped here; a missing version
      // attribute already fails inside required.
      throw new InvalidPluginDescriptorException("<" + e.getName()
        + "> with invalid version", x);
    }
  }
}
