/*
 * Unit test for ActionRegistryReader, which reads "action" configuration elements contributed
 * through a plugin registry into an ActionRegistry of action descriptors. Each test builds a
 * plugin descriptor around a chosen array of elements with createPrismDescriptor and adds it to
 * registry. The inner MockRuntime returns that same registry from getPluginRegistry and serves
 * loggers from a Log4JLogging instance. One test reads three valid elements and checks ids, class
 * names, event descriptors and converted properties. The others each supply one malformed element,
 * attach TestHandler to the reader's logger, and expect an ERROR-level record to reach logRecord.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import junit.framework.TestCase;

public class ActionRegistryReaderTest extends TestCase 
    implements IPrismConstants, IActionConstants {
    
    
    
    /**
     * Created in setUp before registry is assigned, which is harmless because its
     * getPluginRegistry reads the registry field at call time.
     */
    protected MockRuntime runtime;
    protected PluginRegistry registry;
    protected ActionRegistryReader reader;
    /**
     * Set by TestHandler.publish. JUnit 3 runs each test method on a new instance, so this starts
     * null in every test, and a non-null value means a handler made by this instance received a
     * record.
     */
    protected ILogRecord logRecord;
    
    /**
     * Class objects are looked up by name through loadClass on first use and kept for later use.
     * Each use site repeats the null check and assignment inline.
     */
    static Class actionRegistryReaderClass;
    static Class mockPrismClass;
    static Class mockActionClass;
    static Class propertyChangeEventClass;
    static Class actionEventClass;
    
    /**
     * Creates a new ActionRegistryReaderTest object.
     */
    public ActionRegistryReaderTest(String name) {
        super(name);
    }

    /**
     * @throws java.lang.Exception
     */
    protected void setUp() throws Exception {
        super.setUp();
        runtime = new MockRuntime();
        reader = new ActionRegistryReader();
        registry = new PluginRegistry(runtime);
        // The reader's logger is looked up by its Class, and parent handlers are switched off on
        // it. The negative tests attach TestHandler to the logger for this same class.
        ILogger logger = runtime.getLogger(actionRegistryReaderClass==null?(actionRegistryReaderClass=loadClass("gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader")):actionRegistryReaderClass);
        logger.setUseParentHandlers(false);
    }
    
    /**
     * Wraps the given elements in a plugin descriptor with id gov.va.med.hds.cd.prism, version 0.1
     * and MockPrism as its plugin class. The descriptor requires the runtime plugin at
     * IRuntimeConstants.VERSION, declares an extension point "action", and contributes one
     * extension whose target string is the plugin id followed by ".action". It is returned
     * unregistered, and callers add it to registry.
     */
    private PluginDescriptor createPrismDescriptor(ConfigurationElement[] configElements) 
            throws InvalidExtensionException {
        PluginDescriptor prism = new PluginDescriptor(runtime, getClass().getClassLoader(), 
                "gov.va.med.hds.cd.prism", "Prism", new Version("0.1"), (mockPrismClass==null?(mockPrismClass=loadClass("gov.va.med.hds.cd.prism.test.MockPrism")):mockPrismClass).getName());
        prism.addPrerequisite("gov.va.med.hds.cd.runtime", IRuntimeConstants.VERSION);
        prism.addExtensionPoint("action", "Action");
        prism.addExtension("gov.va.med.hds.cd.prism.action", configElements);
        return prism;
    }
    
    /**
     * Builds three valid "action" elements, each with id, name and the MockAction class. action1
     * has nothing more. action2 gets one "source" child naming PropertyChangeEvent and one
     * "listener" child naming ActionEvent. action3 gets four "property" children given as strings,
     * which testCreateFromValidElements expects back in converted form.
     */
    private ConfigurationElement[] createValidActionConfigurationElements() {
        ConfigurationElement[] result = new ConfigurationElement[3];
        result[0] = new ConfigurationElement("action");
        result[0].addAttribute("id", "gov.va.med.hds.cd.prism.action1");
        result[0].addAttribute("name", "Action 1");
        result[0].addAttribute("class", (mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName());
        result[1] = new ConfigurationElement("action");
        result[1].addAttribute("id", "gov.va.med.hds.cd.prism.action2");
        result[1].addAttribute("name", "Action 2");
        result[1].addAttribute("class", (mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName());
        ConfigurationElement source = new ConfigurationElement("source");
        source.addAttribute("event", (propertyChangeEventClass==null?(propertyChangeEventClass=loadClass("java.beans.PropertyChangeEvent")):propertyChangeEventClass).getName());
        result[1].addChild(source);
        ConfigurationElement listener = new ConfigurationElement("listener");
        listener.addAttribute("event", (actionEventClass==null?(actionEventClass=loadClass("java.awt.event.ActionEvent")):actionEventClass).getName());
        result[1].addChild(listener);
        result[2] = new ConfigurationElement("action");
        result[2].addAttribute("id", "gov.va.med.hds.cd.prism.action3");
        result[2].addAttribute("name", "Action 3");
        result[2].addAttribute("class", (mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName());
        ConfigurationElement property1 = new ConfigurationElement("property");
        property1.addAttribute("name", "LongDescription");
        property1.addAttribute("value", "A test description");
        ConfigurationElement property2 = new ConfigurationElement("property");
        property2.addAttribute("name", "AcceleratorKey");
        property2.addAttribute("value", "ctrl T");
        ConfigurationElement property3 = new ConfigurationElement("property");
        property3.addAttribute("name", "MnemonicKey");
        property3.addAttribute("value", "T");
        ConfigurationElement property4 = new ConfigurationElement("property");
        property4.addAttribute("name", "SmallIcon");
        // The icon value is a resource path, and the test only asserts that SmallIcon is non-null
        // after reading.
        property4.addAttribute("value", "junit/swingui/icons/ok.gif");
        result[2].addChild(property1);
        result[2].addChild(property2);
        result[2].addChild(property3);
        result[2].addChild(property4);
        return result;
    }
    
    /**
     * Expects one descriptor per element, retrievable by its id attribute, with the name attribute
     * exposed as the "Name" property. Each source or listener child of action2 becomes one event
     * descriptor carrying the event class name. For action3, "ctrl T" must come back as a
     * KeyStroke equal to KeyStroke.getKeyStroke("ctrl T"), "T" as Integer VK_T and the icon path
     * as a non-null value, while LongDescription stays the plain string.
     */
    public void testCreateFromValidElements() throws InvalidPluginDescriptorException, InvalidExtensionException {
        registry.add(createPrismDescriptor(createValidActionConfigurationElements()));
        ActionRegistry actions = reader.readRegisteredActionRegistry(runtime);
        assertEquals(3, actions.size());
        assertEquals((mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName(), actions.get("gov.va.med.hds.cd.prism.action1").getActionClassName());
        assertEquals("Action 1", actions.get("gov.va.med.hds.cd.prism.action1").getProperties().get("Name"));
        IActionDescriptor a = actions.get("gov.va.med.hds.cd.prism.action2");
        assertEquals((mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName(), a.getActionClassName());
        assertEquals("Action 2", a.getProperties().get("Name"));
        assertEquals(1, a.getSourceOfEventDescriptors().length);
        assertEquals(1, a.getListenerOfEventDescriptors().length);
        assertEquals((propertyChangeEventClass==null?(propertyChangeEventClass=loadClass("java.beans.PropertyChangeEvent")):propertyChangeEventClass).getName(), a.getSourceOfEventDescriptors()[0].getEventClassName());
        assertEquals((actionEventClass==null?(actionEventClass=loadClass("java.awt.event.ActionEvent")):actionEventClass).getName(), a.getListenerOfEventDescriptors()[0].getEventClassName());
        a = actions.get("gov.va.med.hds.cd.prism.action3");
        assertEquals((mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName(), a.getActionClassName());
        assertEquals("Action 3", a.getProperties().get("Name"));
        assertEquals("A test description", a.getProperties().get("LongDescription"));
        KeyStroke ks = KeyStroke.getKeyStroke("ctrl T");
        assertEquals(ks, a.getProperties().get("AcceleratorKey"));
        assertEquals(new Integer(KeyEvent.VK_T), a.getProperties().get("MnemonicKey"));
        assertNotNull(a.getProperties().get("SmallIcon"));
    }
    
    /**
     * An element whose name is not "action" must make the reader log at ERROR level. Only the
     * presence and level of a record are checked, not its message or whether anything was added to
     * the result.
     */
    public void  testInvalidConfigurationElementName() throws InvalidPluginDescriptorException, InvalidExtensionException {
        ConfigurationElement[] config = new ConfigurationElement[1];
        config[0] = new ConfigurationElement("someNonActionTestElement");
        registry.add(createPrismDescriptor(config));
        // The handler is attached after the descriptor is added and before reading, so records
        // logged during registry.add are not captured.
        runtime.getLogger(actionRegistryReaderClass==null?(actionRegistryReaderClass=loadClass("gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader")):actionRegistryReaderClass).addHandler(new TestHandler());
        reader.readRegisteredActionRegistry(runtime);
        assertNotNull(logRecord);
        assertEquals(Level.ERROR, logRecord.getLevel());
        
    }
    
    /**
     * Same ERROR check for an action element lacking the id attribute, with name and class
     * present.
     */
    public void  testInvalidConfigurationElementMissingIdAttribute() throws InvalidPluginDescriptorException, InvalidExtensionException {
        ConfigurationElement[] config = new ConfigurationElement[1];
        config[0] = new ConfigurationElement("action");
        config[0].addAttribute("name", "Test Action");
        config[0].addAttribute("class", (mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName());
        registry.add(createPrismDescriptor(config));
        runtime.getLogger(actionRegistryReaderClass==null?(actionRegistryReaderClass=loadClass("gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader")):actionRegistryReaderClass).addHandler(new TestHandler());
        reader.readRegisteredActionRegistry(runtime);
        assertNotNull(logRecord);
        assertEquals(Level.ERROR, logRecord.getLevel());
    }

    /**
     * Same ERROR check with the name attribute omitted, with id and class present.
     */
    public void  testInvalidConfigurationElementMissingNameAttribute() throws InvalidPluginDescriptorException, InvalidExtensionException {
        ConfigurationElement[] config = new ConfigurationElement[1];
        config[0] = new ConfigurationElement("action");
        config[0].addAttribute("id", "someTestActionId");
        config[0].addAttribute("class", (mockActionClass==null?(mockActionClass=loadClass("gov.va.med.hds.cd.prism.test.MockAction")):mockActionClass).getName());
        registry.add(createPrismDescriptor(config));
        runtime.getLogger(actionRegistryReaderClass==null?(actionRegistryReaderClass=loadClass("gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader")):actionRegistryReaderClass).addHandler(new TestHandler());
        reader.readRegisteredActionRegistry(runtime);
        assertNotNull(logRecord);
        assertEquals(Level.ERROR, logRecord.getLevel());
    }

    /**
     * Same ERROR check with class omitted. Here the logger is fetched through getLogger(String)
     * with the reader class's fully qualified name, not the Class overload used in the other
     * tests.
     */
    public void  testInvalidConfigurationElementMissingClassAttribute() throws InvalidPluginDescriptorException, InvalidExtensionException {
        ConfigurationElement[] config = new ConfigurationElement[1];
        config[0] = new ConfigurationElement("action");
        config[0].addAttribute("id", "someTestActionId");
        config[0].addAttribute("name", "Action 1");
        registry.add(createPrismDescriptor(config));
        ILogger logger = runtime.getLogger((actionRegistryReaderClass==null?(actionRegistryReaderClass=loadClass("gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader")):actionRegistryReaderClass).getName());
        logger.addHandler(new TestHandler());
        reader.readRegisteredActionRegistry(runtime);
        assertNotNull(logRecord);
        assertEquals(Level.ERROR, logRecord.getLevel());
    }
    
    /**
     * Resolves a class by fully qualified name with Class.forName. A ClassNotFoundException is
     * rethrown as NoClassDefFoundError, an unchecked Error, so the inline lookups need no throws
     * clause and a missing class fails the test at once with the original message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Inner handler that writes each published record into the enclosing test's logRecord, so a
     * later record replaces an earlier one; flush and close do nothing.
     */
    public class TestHandler implements IHandler {

        public void publish(ILogRecord record) {
            logRecord = record;
        }

        public void flush() {
        }

        public void close() {
        }
        
    }
    
    /**
     * Inner, non-static runtime, so getPluginRegistry can return the enclosing test's registry
     * field. Plugin lookups return null, isPluginActive and isPluginActivating report true for any
     * id and version, getSettings returns null, and activation listeners are ignored. Only the
     * logging calls do real work.
     */
    public class MockRuntime implements IRuntimeContext {
        
        /**
         * Created once per MockRuntime; the three logger methods all delegate to it.
         */
        private ILoggingCapable logging;

        /**
         * Creates a new MockRuntime object.
         */
        public MockRuntime() {
            super();
            logging = new Log4JLogging();
        }
        
        
    
        /* (non-Javadoc)
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginInstance(java.lang.String)
         */
        public Object getPluginInstance(String id)
            throws PluginStartupException, PluginNotFoundException {
            return null;
        }

        /**
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginInstance(java.lang.String, gov.va.med.hds.cd.mum.Version)
         */
        public Object getPluginInstance(String pluginId, Version version) throws PluginStartupException, PluginNotFoundException {
            return null;
        }
    
        /* (non-Javadoc)
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginRegistry()
         */
        public IPluginRegistry getPluginRegistry() {
            // Reads the enclosing field on each call, so it returns null if called before setUp
            // assigns registry.
            return registry;
        }
    
        /* (non-Javadoc)
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActive(java.lang.String)
         */
        public boolean isPluginActive(String pluginId) {
            return true;
        }
    
        /* (non-Javadoc)
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getSettings()
         */
        public IConfigurationElement[] getSettings() {
            return null;
        }


        public ILogger getLogger(Class c) {
            return logging.getLogger(c);
        }

        public ILogger getLogger(String name) {
            return logging.getLogger(name);
        }


        public ILogger getRootLogger() {
            return logging.getRootLogger();
        }



        /**
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActive(java.lang.String, gov.va.med.hds.cd.mum.Version)
         */
        public boolean isPluginActive(String pluginId, Version version) {
            return true;
        }



        /**
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActivating(java.lang.String, gov.va.med.hds.cd.mum.Version)
         */
        public boolean isPluginActivating(String pluginId, Version version) {
            return true;
        }



        /**
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#addPluginActivationListener(gov.va.med.hds.cd.runtime.IPluginActivationListener)
         */
        public void addPluginActivationListener(IPluginActivationListener listener) {
            
        }



        /**
         * @see gov.va.med.hds.cd.runtime.IRuntimeContext#removePluginActivationListener(gov.va.med.hds.cd.runtime.IPluginActivationListener)
         */
        public void removePluginActivationListener(IPluginActivationListener listener) {
            
        }
    }

}
