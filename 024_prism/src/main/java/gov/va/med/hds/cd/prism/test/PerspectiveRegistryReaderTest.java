/*
 * Verifies that PerspectiveRegistryReader turns perspective extensions in a plugin registry into a
 * PerspectiveRegistry keyed by perspective id. setUp creates an empty PluginRegistry. The test
 * builds a Prism plugin descriptor holding three perspective configuration elements, adds it to
 * that registry, and reads the registry through a reader built on a MockRuntime. It then expects
 * exactly three descriptors, each found by its id and carrying the matching name.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistryReader;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;

import junit.framework.TestCase;

public class PerspectiveRegistryReaderTest
   extends TestCase
         implements IPrismConstants {

  private PluginRegistry pluginRegistry;

  public PerspectiveRegistryReaderTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    super.setUp();
    pluginRegistry = new PluginRegistry(null);
  }

  /**
   * Builds the Prism plugin descriptor that supplies the extensions. It has an id, a name, version
   * 0.1 and a plugin class, uses this test's class loader, and lists the runtime plugin at
   * IRuntimeConstants.VERSION as a prerequisite.
   */
  private PluginDescriptor createPrismDescriptor(
                             ConfigurationElement[] configElements) {

    PluginDescriptor prism = new PluginDescriptor(null,
                                                  getClass().getClassLoader(),
                                                  "gov.va.med.hds.cd.prism",
                                                  "Prism",
                                                  new Version("0.1"),
                                                  "gov.va.med.hds.cd.prism.Prism");

    prism.addPrerequisite("gov.va.med.hds.cd.runtime", IRuntimeConstants.VERSION);

    // Declares the perspective extension point and attaches the given elements as an extension
    // targeting the prism plugin id followed by the point id. An InvalidExtensionException is
    // dropped, so the descriptor is returned as built up to that point.
    try {
      prism.addExtensionPoint("perspective", "Perspective");
      prism.addExtension("gov.va.med.hds.cd.prism.perspective", configElements);
    } catch (InvalidExtensionException x) {}

    return prism;
  }

  // create three valid perspectives to be sure we can read them all
  private ConfigurationElement[] createValidPerspectiveElements() {

    // Each element is a perspective with its own id and name plus one component child, so ids
    // testId1 to testId3 map to names testName1 to testName3.
    ConfigurationElement[] elements = new ConfigurationElement[3];

    elements[0] = new ConfigurationElement("perspective");
    elements[0].addAttribute("id", "testId1");
    elements[0].addAttribute("name", "testName1");

    ConfigurationElement componentElement
                             = new ConfigurationElement("component");
    componentElement.addAttribute("id", "testComponentId1");
    elements[0].addChild(componentElement);

    elements[1] = new ConfigurationElement("perspective");
    elements[1].addAttribute("id", "testId2");
    elements[1].addAttribute("name", "testName2");

    componentElement = new ConfigurationElement("component");
    componentElement.addAttribute("id", "testComponentId2");
    elements[1].addChild(componentElement);

    elements[2] = new ConfigurationElement("perspective");
    elements[2].addAttribute("id", "testId3");
    elements[2].addAttribute("name", "testName3");

    componentElement = new ConfigurationElement("component");
    componentElement.addAttribute("id", "testComponentId3");
    elements[2].addChild(componentElement);

    return elements;
  }

  public void testCreatePerspectiveRegistry() {
    try {
      // If the registry rejects the descriptor, the test fails with the exception text instead of
      // reading an empty registry.
      pluginRegistry.add(createPrismDescriptor(createValidPerspectiveElements()));
    } catch (InvalidPluginDescriptorException x) { fail(x.toString()); }

    MockRuntime runtime = new MockRuntime();
    PerspectiveRegistryReader factory = new PerspectiveRegistryReader(runtime);
    PerspectiveRegistry perspectives = factory.readPerspectiveRegistry(pluginRegistry);
    // Three perspectives in one extension must give exactly three entries, none lost or merged;
    // get needs a cast to PerspectiveDescriptor before the name can be read.
    assertEquals(3, perspectives.size());
    assertNotNull(perspectives.get("testId1"));
    assertEquals("testName1", ((PerspectiveDescriptor)perspectives.get("testId1")).getName());
    assertNotNull(perspectives.get("testId2"));
    assertEquals("testName2", ((PerspectiveDescriptor)perspectives.get("testId2")).getName());
    assertNotNull(perspectives.get("testId3"));
    assertEquals("testName3", ((PerspectiveDescriptor)perspectives.get("testId3")).getName());
  }
}
