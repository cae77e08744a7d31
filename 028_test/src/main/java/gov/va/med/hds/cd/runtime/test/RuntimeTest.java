/*
 * Drives plugin activation through the runtime loaded from runtimeTestRegistry.xml and checks
 * which plugins become active and how often each startup runs. Asking for one plugin is expected
 * to start others too, and static counters in the plugin classes record startup calls.
 * AbstractTestPlugin checks in every startup that the runtime does not yet report that plugin
 * active.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

import junit.framework.Assert;

/**
 * Exercises plugin activation in the runtime.
 */
public class RuntimeTest extends RuntimeTestCase {
  
  public RuntimeTest(final String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    super.setUp();
    // Validates before parsing, so a malformed registry fails setUp before any test runs.
    parseRegistryResource("runtimeTestRegistry.xml");
  }
  
  public void testCreateExecutableExtensionActivation()
      throws PluginStartupException, PluginNotFoundException {
    // Asking only for testPluginOne is expected to start testPluginTwo as well, through the
    // extensions TestPlugin1 creates in its startup.
    Object one = getRuntime().getPluginInstance("testPluginOne");
    assertTrue(getRuntime().isPluginActive("testPluginOne"));
    assertTrue(getRuntime().isPluginActive("testPluginTwo"));
    assertEquals(1, TestPlugin1.instanceCount);
    assertEquals(1, TestPlugin2.instanceCount);
    // A repeated request must return the cached instance without running startup again, so both
    // counts stay at 1.
    assertEquals(one, getRuntime().getPluginInstance("testPluginOne"));
    
    Object two = getRuntime().getPluginInstance("testPluginTwo");
    assertEquals(two, getRuntime().getPluginInstance("testPluginTwo"));
    assertEquals(1, TestPlugin1.instanceCount);
    assertEquals(1, TestPlugin2.instanceCount);
  }

  public void testSharedPluginActivation()
      throws PluginStartupException, PluginNotFoundException {
    getRuntime().getPluginInstance("testPluginThree");
    assertTrue(getRuntime().isPluginActive("testPluginThree"));
    assertTrue(getRuntime().isPluginActive("testPluginFour"));
    assertTrue(getRuntime().isPluginActive("sharedPlugin"));
    // Shared must start exactly once while all three plugins are active.
    assertEquals(1, Shared.instanceCount);
  }
  
  public void testSelfExtension()
      throws PluginStartupException, PluginNotFoundException {
    // No assertion: the test passes when activation returns without throwing and nothing reaches
    // the runtime package logger, whose handler from RuntimeTestCase fails the test.
    getRuntime().getPluginInstance("selfExtendingPlugin");
  }
  
  public static class TestPlugin1 extends AbstractTestPlugin {
    public static int instanceCount = 0;
    
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      super.startup(runtime, plugin);
      // Instantiates the class named by each element's class attribute at this plugin's own foo
      // point; an empty array does nothing.
      IConfigurationElement[] foos = runtime.getPluginRegistry()
        .getConfigurationElementsFor(plugin.getUniqueIdentifier() + ".foo");
      for (int i = 0; i < foos.length; i++) {
        foos[i].createExecutableExtension("class");
      }
      // Incremented only after every extension was created, so a failing createExecutableExtension
      // leaves the count unchanged.
      instanceCount++;
    }
  }
  
  public static class TestPlugin2 extends AbstractTestPlugin {
    public static int instanceCount = 0;
    
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      super.startup(runtime, plugin);
      instanceCount++;
    }
  }
  
  public static class TestPlugin3 extends AbstractTestPlugin {
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      super.startup(runtime, plugin);
    }
  }
  
  public static class TestPlugin4 extends AbstractTestPlugin {
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      super.startup(runtime, plugin);
    }
  }
  
  public static class SelfExtending extends AbstractTestPlugin {
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      super.startup(runtime, plugin);
      // Reads its own barney point while its own startup is still running, so the runtime must
      // serve extensions of a plugin not yet active.
      IConfigurationElement[] barneys = runtime.getPluginRegistry()
        .getConfigurationElementsFor("selfExtendingPlugin.barney");
      for (int i = 0; i < barneys.length; i++) {
        barneys[i].createExecutableExtension("class");
      }
    }
  }
  
  public static class Shared extends AbstractTestPlugin {
    public static int instanceCount = 0;
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      super.startup(runtime, plugin);
      instanceCount++;
    }
  }
  
  public static class MockFoo implements IExecutableExtension {
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
        String propertyName, Object data) throws Exception {
      // NOP
    }
  }
  
  public static class MockBarney implements IExecutableExtension {
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
        String propertyName, Object data) throws Exception {
      // NOP
    }
  }
  
  public static class AbstractTestPlugin implements IPlugin {
    private IPluginDescriptor plugin;
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
      this.plugin = plugin;
      // Requires the runtime to mark a plugin active only after its startup returns.
      Assert.assertFalse(runtime.isPluginActive(plugin.getUniqueIdentifier(), plugin.getVersion()));
    }
    public void shutdown() throws Exception {
    }
  }
}
