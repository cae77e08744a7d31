/*
 * Checks that VisualComponentRegistryReader collects the visual components declared as extensions
 * in a plugin registry. setUp makes an empty PluginRegistry. createPrismDescriptor wraps the given
 * configuration elements in a plugin descriptor that declares a visualComponent extension point
 * and an extension on it, and createValidComponentElements supplies three component elements. The
 * test adds the descriptor to the registry, runs the reader, and checks each component's id, name
 * and event descriptors.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistryReader;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;

import java.beans.PropertyChangeEvent;

import junit.framework.TestCase;

/**
 * Test cases for the <code>VisualComponentRegistryReader</code>.
 */
public class VisualComponentRegistryReaderTest
    extends TestCase implements IPrismConstants {

    protected PluginRegistry pluginRegistry;
    
    public VisualComponentRegistryReaderTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        pluginRegistry = new PluginRegistry(null);
    }

    /**
     * The extension's target joins the plugin id with the point name, so the extension points at
     * the extension point declared on this same descriptor.
     */
    private PluginDescriptor createPrismDescriptor(ConfigurationElement[] configElements) {
        PluginDescriptor prism = new PluginDescriptor(
            null, this.getClass().getClassLoader(), 
            "gov.va.med.hds.cd.prism", "Prism", 
            new Version("0.1"), "gov.va.med.hds.cd.prism.Prism");
        prism.addPrerequisite("gov.va.med.hds.cd.runtime", IRuntimeConstants.VERSION);
        // If either call throws InvalidExtensionException, the exception is swallowed and the
        // descriptor is returned without the extension; the problem then shows up only later, as a
        // wrong component count in the test.
        try {
            prism.addExtensionPoint("visualComponent", "Visual Component");
            prism.addExtension("gov.va.med.hds.cd.prism.visualComponent", configElements);
        }
        catch (InvalidExtensionException e) {
            // ignore
        }
        return prism;
    }
    
    /**
     * The three components differ in event roles: testId1 declares none, testId2 is a source of
     * PropertyChangeEvent, and testId3 is a listener of it. All three share MockVisualComponent as
     * their class.
     */
    private ConfigurationElement[] createValidComponentElements() {
        ConfigurationElement[] elements = new ConfigurationElement[3];
        elements[0] = new ConfigurationElement("component");
        elements[0].addAttribute("id", "testId1");
        elements[0].addAttribute("name", "testName1");
        elements[0].addAttribute("class", MockVisualComponent.class.getName());
        elements[1] = new ConfigurationElement("component");
        elements[1].addAttribute("id", "testId2");
        elements[1].addAttribute("name", "testName2");
        elements[1].addAttribute("class", MockVisualComponent.class.getName());

        // An event role is a child element whose event attribute holds a fully qualified class
        // name.
        ConfigurationElement source = new ConfigurationElement("source");
        source.addAttribute("event", PropertyChangeEvent.class.getName());
        elements[1].addChild(source);

        elements[2] = new ConfigurationElement("component");
        elements[2].addAttribute("id", "testId3");
        elements[2].addAttribute("name", "testName3");
        elements[2].addAttribute("class", MockVisualComponent.class.getName());

        ConfigurationElement listener = new ConfigurationElement("listener");
        listener.addAttribute("event", PropertyChangeEvent.class.getName());
        elements[2].addChild(listener);
        return elements;
    }
    
    public void testCreateVisualComponentRegistry() {
        // A rejected descriptor fails the test with the exception text, rather than letting the
        // reader run on an empty registry.
        try { pluginRegistry.add(createPrismDescriptor(createValidComponentElements())); }
        catch (InvalidPluginDescriptorException e) { fail(e.toString()); }
        VisualComponentRegistryReader registryReader = new VisualComponentRegistryReader(new Log4JLogging());
        VisualComponentRegistry components = registryReader.readComponentRegistry(pluginRegistry);
        // Components are looked up by id. Index 0 of the source and listener descriptor arrays is
        // the single child element declared for that component.
        assertEquals(3, components.size());
        assertNotNull(components.get("testId1"));
        assertEquals("testId1", components.get("testId1").getId());
        assertEquals("testName1", components.get("testId1").getName());
        assertNotNull(components.get("testId2"));
        assertEquals("testId2", components.get("testId2").getId());
        assertEquals("testName2", components.get("testId2").getName());
        assertEquals(PropertyChangeEvent.class.getName(), components.get("testId2").getSourceOfEventDescriptors()[0].getEventClassName());
        assertNotNull(components.get("testId3"));
        assertEquals("testId3", components.get("testId3").getId());
        assertEquals("testName3", components.get("testId3").getName());
        assertEquals(PropertyChangeEvent.class.getName(), components.get("testId3").getListenerOfEventDescriptors()[0].getEventClassName());
    }

}
