/*
 * Shared JUnit case for plugin readers: each subclass supplies its reader through
 * createPluginReader, and testReadPlugin reads one manifest from a string and checks the resulting
 * descriptor field by field. This covers the label, class, prerequisite with version and match,
 * extension points, extensions, configuration elements and their text.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;

import java.io.StringReader;

import junit.framework.TestCase;

/**
 * Shared case for plugin readers: one manifest using every part of the
 * format is read into the descriptor it declares.
 */
public abstract class ValidPluginReaderTest extends TestCase {
  /**
   * The second extension has no id and no children, so only the extension count sees it; the item
   * has two attributes, key and class.
   */
  private static final String MANIFEST =
    "<plugin id=\"test\" name=\"Test\" version=\"1.2.3\" class=\"a.B\">"
    + "<library name=\"test.jar\"/>"
    + "<prerequisites><requires plugin=\"other\" version=\"2.0\" match=\"compatible\"/>"
    + "</prerequisites>"
    + "<extension-points><extension-point id=\"point\" name=\"Point\"/></extension-points>"
    + "<extensions><extension extends=\"other.x\" id=\"ext\" name=\"Ext\">"
    + "<item key=\"k\" class=\"C\"><text> some text </text></item>"
    + "</extension><extension extends=\"test.point\"/></extensions>"
    + "</plugin>";

  public ValidPluginReaderTest(String name) {
    super(name);
  }

  /**
   * Subclasses return the reader for the format under test; testReadPlugin calls it once.
   */
  protected abstract IPluginReader createPluginReader();

  public void testReadPlugin() throws Exception {
    // The test's own class loader is handed to the reader as the plugin's loader.
    PluginDescriptor plugin = createPluginReader().readPlugin(
      new StringReader(MANIFEST), getClass().getClassLoader());
    assertEquals("test v1.2.3", plugin.toString());
    assertEquals("Test", plugin.getLabel());
    assertEquals("a.B", plugin.getClassName());
    // The single requires element becomes the first prerequisite, with version "2.0" and match
    // "compatible".
    IPluginPrerequisite pre = plugin.getPluginPrerequisites()[0];
    assertEquals("other", pre.getUniqueIdentifier());
    assertEquals(new Version("2.0"), pre.getVersion());
    assertEquals(VersionMatchCondition.COMPATIBLE, pre.getMatch());
    // An extension point's unique id joins the plugin id and its own id with a dot: test and point
    // give test.point.
    assertEquals("test.point", plugin.getExtensionPoint("point").getUniqueIdentifier());
    IExtension ext = plugin.getExtension("ext");
    assertEquals("other.x", ext.getExtensionPointUniqueIdentifier());
    assertEquals(2, plugin.getExtensions().length);
    IConfigurationElement item = ext.getConfigurationElements()[0];
    assertEquals("k", item.getAttribute("key"));
    assertEquals(2, item.getAttributeNames().length);
    // The text child's value comes back trimmed: " some text " reads as "some text".
    assertEquals("some text", item.getChildren("text")[0].getValue());
    // Child elements point back to the extension that declared them.
    assertEquals(ext, item.getChildren()[0].getDeclaringExtension());
  }
}
