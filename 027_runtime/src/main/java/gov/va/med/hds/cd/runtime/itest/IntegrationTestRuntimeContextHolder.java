/*
 * Holds one runtime in a static field for integration test suites to share; it is null until
 * setInstance is called, and each call replaces the previous one.
 */
package gov.va.med.hds.cd.runtime.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The runtime that integration test suites share.
 */
public class IntegrationTestRuntimeContextHolder {
  private static IRuntimeContext instance;

  public static IRuntimeContext getInstance() {
    return instance;
  }

  public static void setInstance(IRuntimeContext runtime) {
    instance = runtime;
  }
}
