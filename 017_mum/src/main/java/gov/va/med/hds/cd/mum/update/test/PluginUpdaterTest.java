/*
 * Checks argument and state handling in the updater that PluginClassFactory.newPluginUpdater
 * provides. Every combination of plugin URL, root directory and plugin spec with at least one null
 * must raise NullPointerException. With all three set, update must still fail with UpdateException
 * until beginUpdate has been called. setUp builds a fresh updater for each test, so no earlier
 * beginUpdate can leak in.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.UpdateException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

public class PluginUpdaterTest
extends TestCase implements IUpdateConstants
{
  public void testErrorConditions() 
  throws MalformedURLException, UpdateException, 
         UpdateAuthorizationFailureException
  {
    URL pluginDir = new URL("file:/fdsafdsaff/dsa/fds/afdsa/f/wer214");
    File rootDir = new File("/fdsa/fdsa/fd/saf/safweqr345rf/w");
    IPluginSpec plugin = new MockPluginSpec();
    // variables should be set
    assertError(null, null, null);
    // variable should be set
    assertError(null, null, plugin);
    // variable should be set
    assertError(null, rootDir, null);
    // variable should be set
    assertError(null, rootDir, plugin);
    // variable should be set
    assertError(pluginDir, null, null);
    // variable should be set
    assertError(pluginDir, null, plugin);
    // variable should be set
    assertError(pluginDir, rootDir, null);
    // Have to start update
    try
    {
      // All arguments are non-null here, so the failure can only come from beginUpdate not having
      // been called.
      updater.update(pluginDir, rootDir, plugin);
      fail("Should have thrown an UpdateException");
    }
    catch (UpdateException e)
    {
      assertEquals("beginUpdate must be called before updates are allowed", e.getMessage());
    }
  }

  
  private IPluginUpdater updater;

  
  /**
   * Constructor for PluginUpdaterTest.
   * 
   * @param name test name
   */
  public PluginUpdaterTest(String name)
  {
    super(name);
  }

  protected void setUp() 
  throws Exception
  {
    super.setUp();
    updater = PluginClassFactory.newPluginUpdater();
  }

  protected void tearDown() 
  throws Exception
  {
    super.tearDown();
  }
  
  private void assertError(URL pluginDir, File rootDir, IPluginSpec plugin)
  throws UpdateException, UpdateAuthorizationFailureException
  {
    try
    {
      // Only NullPointerException is caught; UpdateException or an authorization failure
      // propagates and ends the test with an error.
      updater.update(pluginDir, rootDir, plugin);
      fail("Should have thrown an NullPointerException");
    }
    catch (NullPointerException e)
    {
    }
  }

}
