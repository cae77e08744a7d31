/*
 * Unit test checking that ActionMapBuilder turns an ActionRegistry of action descriptors into a
 * Swing ActionMap. setUp gives each test a new runtime, and the createActionDescriptor helpers
 * wrap an id and a class name in an "action" configuration element tied to a test extension.
 * testBuildActionMap registers three such descriptors, builds the map, and checks both the entries
 * and the Swing properties that reach them.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.action.internal.ActionProxy;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.Extension;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.KeyStroke;

import junit.framework.TestCase;

public class ActionMapBuilderTest extends TestCase {
    
    private IRuntimeContext runtime;
    /**
     * Holds the last record handed to TestHandler.publish, and stays null until one is published.
     */
    private ILogRecord logRecord;
    
    /**
     * Creates a new ActionMapBuilderTest object.
     */
    public ActionMapBuilderTest(String name) {
        super(name);
    }

    /**
     * @throws java.lang.Exception
     */
    protected void setUp() throws Exception {
        super.setUp();
        runtime = new MockRuntime();
    }
    
    /**
     * Convenience overload that passes on only the class's name, so the class is neither loaded by
     * name nor instantiated here.
     */
    private ActionDescriptor createActionDescriptor(String id, Class c) {
        return createActionDescriptor(id, c.getName());
    }
    
    /**
     * Builds the element the descriptor is read from, with class, id and name attributes where
     * name equals id. The declaring extension is set before the element reaches the
     * ActionDescriptor constructor.
     */
    private ActionDescriptor createActionDescriptor(String id, String className) {
        Extension ext = new Extension(new MockPluginDescriptor(runtime), "a.test.extension.point");
        ConfigurationElement element = new ConfigurationElement("action");
        element.setDeclaringExtension(ext);
        element.addAttribute("class",  className);
        element.addAttribute("id", id);
        element.addAttribute("name", id);
        ActionDescriptor a = new ActionDescriptor(element);
        return a;
        
    }
   
    /**
     * Each id must map to an ActionProxy whose descriptor keeps the configured class name. For
     * action3, values stored with putProperty must come back through the proxy's getValue, for
     * example ACCELERATOR_KEY equal to a freshly parsed "ctrl T" and MNEMONIC_KEY equal to VK_A.
     */
    public void testBuildActionMap() {
        ActionRegistry registry = new ActionRegistry();
        registry.put(createActionDescriptor("action1", MockAction.class));
        registry.put(createActionDescriptor("action2", MockAction.class));
        ActionDescriptor action3desc = createActionDescriptor("action3", MockAction.class);
        action3desc.putProperty(Action.NAME, "Test Action");
        action3desc.putProperty(Action.LONG_DESCRIPTION, "A test description");
        action3desc.putProperty(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl T"));
        action3desc.putProperty(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        registry.put(action3desc);
        
        ActionMapBuilder builder = new ActionMapBuilder(runtime);
        ActionMap actions = null;
        actions = builder.buildActionMap(registry, null);
        assertTrue(actions.get("action1") instanceof ActionProxy);
        assertEquals(MockAction.class.getName(), ((ActionProxy)actions.get("action1")).getDescriptor().getActionClassName());
        assertTrue(actions.get("action2") instanceof ActionProxy);
        assertEquals(MockAction.class.getName(), ((ActionProxy)actions.get("action2")).getDescriptor().getActionClassName());
        
        Action action3 = actions.get("action3");
        assertTrue(action3 instanceof ActionProxy);
        assertEquals(MockAction.class.getName(), ((ActionProxy)actions.get("action3")).getDescriptor().getActionClassName());
        assertEquals("Test Action", action3.getValue(Action.NAME));
        assertEquals("A test description", action3.getValue(Action.LONG_DESCRIPTION));
        KeyStroke ks = KeyStroke.getKeyStroke("ctrl T");
        assertEquals(ks, action3.getValue(Action.ACCELERATOR_KEY));
        assertEquals(new Integer(KeyEvent.VK_A), action3.getValue(Action.MNEMONIC_KEY));
    }
    
    /**
     * Action subclass whose only constructor takes a String, so it offers no no-argument
     * constructor.
     */
    public static class NoDefaultConstructorTestAction extends MockAction {
        
        public NoDefaultConstructorTestAction(String ignored) {
            
        }
        
    }
    
    /**
     * Handler that stores each published record in logRecord, replacing any earlier one; close
     * does nothing.
     */
    private class TestHandler implements IHandler {

        public void publish(ILogRecord record) {
            logRecord = record;
        }

        public void close() {
        }
        
    }

}
