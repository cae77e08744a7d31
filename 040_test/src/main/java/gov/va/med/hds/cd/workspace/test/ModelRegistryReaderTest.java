/*
 * Checks that ModelRegistryReader turns model configuration elements into a ModelRegistry. A
 * hand-built array of three "model" elements is handed to the reader through a stub plugin
 * registry: one element is plain, one has a "listener" child and one has a "source" child. The
 * stub returns that array from its one-argument lookup whatever extension point id is asked for.
 * The test then looks up each model by id and compares its id, scope, class name and the event
 * class names read from its child elements.
 */
package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;
import gov.va.med.hds.cd.workspace.internal.ModelRegistry;
import gov.va.med.hds.cd.workspace.internal.ModelRegistryReader;

import junit.framework.TestCase;

public class ModelRegistryReaderTest extends TestCase 
   implements IWorkspaceConstants {

  public ModelRegistryReaderTest(String name) {
    super(name);
  }
  
  /**
   * Each model carries id, scope and class attributes, and each child carries only an "event"
   * attribute holding an event class name. The class names are plain strings, and the test itself
   * never loads them.
   */
  private IConfigurationElement[] createValidModelElements() {
    ConfigurationElement[] elements = 
      new ConfigurationElement[3];
    
    // single model element
    elements[0] = new ConfigurationElement("model");
    elements[0].addAttribute("id", "model1");
    elements[0].addAttribute("scope", "scope1");
    elements[0].addAttribute("class", 
      "some.class.name.that.is.a.model.1");
    
    // single model element with a listener
    elements[1] = new ConfigurationElement("model");
    elements[1].addAttribute("id", "model2");
    elements[1].addAttribute("scope", "scope2");
    elements[1].addAttribute("class", 
      "some.class.name.that.is.a.model.2");
    ConfigurationElement listener = 
      new ConfigurationElement("listener");
    listener.addAttribute("event", java.beans.PropertyChangeEvent.class.getName());
    elements[1].addChild(listener);
    
    // single model element with source
    elements[2] = new ConfigurationElement("model");
    elements[2].addAttribute("id", "model3");
    elements[2].addAttribute("scope", "scope3");
    elements[2].addAttribute("class", 
      "some.class.name.that.is.a.model.3");
    ConfigurationElement source = 
      new ConfigurationElement("source");
    source.addAttribute("event", TelephoneEvent.class.getName());
    elements[2].addChild(source);
    
    return elements;
  }
  
  /**
   * The reader gets a Log4JLogging instance, and its result is queried only through contains and
   * getModelDescriptor.
   */
  public void testReadValidModelRegistry() {
    ModelRegistryReader reader = 
      new ModelRegistryReader(new Log4JLogging());
    ModelRegistry registry = reader.readModelRegistry(
        new MockPluginRegistry(createValidModelElements()));
    
    // assert model1
    assertTrue(registry.contains("model1"));
    assertEquals("model1", registry.getModelDescriptor("model1").getId());
    assertEquals("scope1", registry.getModelDescriptor("model1").getScope());
    assertEquals("some.class.name.that.is.a.model.1",
      registry.getModelDescriptor("model1").getClassName());
    
    // assert model2
    assertTrue(registry.contains("model2"));
    assertEquals("model2", registry.getModelDescriptor("model2").getId());
    assertEquals("scope2", registry.getModelDescriptor("model2").getScope());
    assertEquals("some.class.name.that.is.a.model.2",
      registry.getModelDescriptor("model2").getClassName());
    
    // assert model2 listener info
    ListenerOfEventDescriptor[] listenerOfs = 
      registry.getModelDescriptor("model2").getListenerOfEventDescriptors();
    // Exactly one descriptor is expected, matching the single listener child added to model2. A
    // dropped or doubled child would change this count.
    assertEquals(1, listenerOfs.length);
    assertEquals(java.beans.PropertyChangeEvent.class.getName(), listenerOfs[0].getEventClassName());
    
    // assert model3
    assertTrue(registry.contains("model3"));
    assertEquals("model3", registry.getModelDescriptor("model3").getId());
    assertEquals("scope3", registry.getModelDescriptor("model3").getScope());
    assertEquals("some.class.name.that.is.a.model.3",
      registry.getModelDescriptor("model3").getClassName());
    
    // assert model3 source info
    SourceOfEventDescriptor[] sourceOfs = 
      registry.getModelDescriptor("model3").getSourceOfEventDescriptors();
    // Model3 had one source child, so exactly one source descriptor must come back.
    assertEquals(1, sourceOfs.length);
    assertEquals(TelephoneEvent.class.getName(), sourceOfs[0].getEventClassName());
  }
  
  /**
   * Only the one-argument getConfigurationElementsFor returns data. Every other method returns
   * null, so a reader that relied on any of them would receive null.
   */
  private class MockPluginRegistry implements IPluginRegistry {
    private IConfigurationElement[] elements;
    
    public MockPluginRegistry(IConfigurationElement[] elements) {
      this.elements = elements;
    }

    /**
     * The argument is ignored and the same array comes back for every id, so the test does not
     * depend on which extension point id the reader passes.
     */
    public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
      return this.elements;
    }

    public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String extensionPointName) {
      return null;
    }

    public IConfigurationElement[] getConfigurationElementsFor(String pluginId, String extensionPointName, String extensionId) {
      return null;
    }

    public IExtension getExtension(String extensionPointId, String extensionId) {
      return null;
    }

    public IExtension getExtension(String pluginId, String extensionPointName, String extensionId) {
      return null;
    }

    public IExtension[] getExtensions(String extensionPointId) {
      return null;
    }

    public IExtension[] getExtensions(String pluginId, String extensionPointName) {
      return null;
    }

    public IExtensionPoint getExtensionPoint(String extensionPointId) {
      return null;
    }

    public IExtensionPoint getExtensionPoint(String pluginId, String extensionPointName) {
      return null;
    }

    public IExtensionPoint[] getExtensionPoints() {
      return null;
    }

    public IPluginDescriptor getPluginDescriptor(String pluginId) {
      return null;
    }

    public IPluginDescriptor getPluginDescriptor(String pluginId, Version version) {
      return null;
    }

    public IPluginDescriptor getPluginDescriptor(String pluginId, Version version, VersionMatchCondition matchCondition) {
      return null;
    }

    public IPluginDescriptor[] getPluginDescriptors() {
      return null;
    }

    public IPluginDescriptor[] getPluginDescriptors(String pluginId) {
      return null;
    }
    
  }
}
