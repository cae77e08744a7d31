/*
 * Registers hand-built descriptors straight into a fresh Runtime's registry and asks the runtime
 * for their instances, expecting a PluginStartupException each time. The shared assertStartupFails
 * helper also checks that the failed plugin is not reported active, and it returns the exception
 * so a test can inspect its cause.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginActivatingException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

import junit.framework.TestCase;

/**
 * A plugin that cannot start is left inactive: a missing prerequisite, or a
 * startup asking for the plugin itself.
 */
public class ActivationErrorsTest extends TestCase {
  /**
   * JUnit 3 makes a new TestCase instance for each test method, so each test gets its own Runtime
   * and registry.
   */
  private final Runtime runtime = new Runtime();

  public void testMissingPrerequisite() throws Exception {
    PluginDescriptor a = add("a", null);
    // No plugin with id "missing" is ever added, so the prerequisite of "a" cannot be met.
    a.addPrerequisite("missing", new Version("1.0"));
    assertStartupFails("a");
  }

  public void testStartupAskingForItself() throws Exception {
    // SelfAsking's startup requests its own instance while its activation is still under way.
    add("self", SelfAsking.class.getName());
    assertTrue(assertStartupFails("self").getCause()
      instanceof PluginActivatingException);
    // After the failed startup, the activating mark for "self" at version 1.0 must be cleared, not
    // left set.
    assertFalse(runtime.isPluginActivating("self", new Version("1.0")));
  }

  private PluginStartupException assertStartupFails(String id) {
    try {
      runtime.getPluginInstance(id);
      fail("started");
    }
    catch (PluginStartupException e) {
      assertFalse(runtime.isPluginActive(id));
      return e;
    }
    catch (Exception e) {
      fail(e.toString());
    }
    // The compiler needs this return. fail throws AssertionFailedError, an Error, so neither catch
    // block takes it and this line is not reached.
    return null;
  }

  private PluginDescriptor add(String id, String className) throws Exception {
    PluginDescriptor plugin = new PluginDescriptor(runtime, null, id, id,
      new Version("1.0"), className);
    runtime.registry.add(plugin);
    return plugin;
  }

  public static class SelfAsking implements IPlugin {
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
      throws Exception {
      runtime.getPluginInstance(plugin.getUniqueIdentifier());
    }

    public void shutdown() {
    }
  }
}
