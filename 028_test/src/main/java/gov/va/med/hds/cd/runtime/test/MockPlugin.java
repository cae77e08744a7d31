/*
 * Test plugin that counts startup calls and checks in verify that there was exactly one; shutdown
 * does nothing.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import com.mockobjects.ExpectationCounter;

/**
 * A plugin that expects to be started once.
 */
public class MockPlugin implements IPlugin {
  private final ExpectationCounter startupCalls =
    new ExpectationCounter("MockPlugin.startup calls");

  public MockPlugin() {
    startupCalls.setExpected(1);
  }

  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
    throws Exception {
    // Each startup adds one, so a second start makes verify fail.
    startupCalls.inc();
  }

  public void shutdown() throws Exception {
  }

  public void verify() {
    startupCalls.verify();
  }
}
