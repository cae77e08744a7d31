package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.StatusNotifierFactory;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.update.ApplicationLauncherFactory;
import gov.va.med.hds.cd.mum.update.IApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUsageTracker;
import gov.va.med.hds.cd.mum.update.IUpdateManager;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.Startup;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;

import java.net.URL;

import junit.framework.TestCase;

/**
 * The test case is itself the update manager, application launcher and usage tracker, so each test
 * observes Startup only through the flags and lists these callbacks record.
 */
public class StartupTest extends TestCase
	implements IUpdateManager, IApplicationLauncher, IPluginUsageTracker, IBootConstants
	{
	///////////////////////////////////////////////////////////
	//  Test Fields
	private IStartup startup;
	private boolean abort;
	private boolean selfUpdate;
	private boolean updated;
	private boolean applicationStarted;
	private ListMap trackedPlugins;
	private ListMap pluginsToDelete;
	private ListMap target;
	private ListMap current;
	
	//////////////////////////////////////////////////////////////////////
	//  Tests
	/**
	 *  Test a normal startup scenario.
	 */
	public void testNormalStartup() throws Throwable
		{
		// A TestStartupInfo with no arguments means no "-silent" flag, so the launcher is expected
		// to run after the update.
		TestStartupInfo info = new TestStartupInfo();
		startup.run(info);
		assertTrue(updated);
		assertTrue(applicationStarted);
		// target is what getSpecs returns and current is what getCurrentPlugins returns, so these
		// checks expect those exact lists to reach the tracker and the deleter.
		assertEquals(target, trackedPlugins);
		assertEquals(current, pluginsToDelete);
		}
	
	/**
	 *  Test behavior when the "-silent" flag is given.
	 */
	public void testSilentUpdate() throws Throwable
		{
		TestStartupInfo info = new TestStartupInfo(new String[] {"-silent"});
		try {
			startup.run(info);
			fail("Should have thrown a SilentAbortException");
			}
		catch (SilentAbortException ignore) { }
		// The silent abort happens after the update and plugin bookkeeping but before the launch.
		assertTrue(updated);
		assertFalse(applicationStarted);
		assertEquals(target, trackedPlugins);
		assertEquals(current, pluginsToDelete);
		}
	
	/**
	 *  Test the non-silent abort behavior.
	 */
	public void testAbort() throws Throwable
		{
		// With abort set, update throws InvalidConfigurationException, so Startup must propagate
		// it without reaching launchApplication.
		abort = true;
		try {
			// A null info is enough here because the mock update throws before anything reads it.
			startup.run(null);
			fail("Should have thrown InvalidConfigurationException");
			}
		catch (InvalidConfigurationException ignore) { }
		assertTrue(updated);
		assertFalse(applicationStarted);
		}
	
	//////////////////////////////////////////////////////////
	//  Implementation of Mock Interfaces
	/**
	 *  Update the plugins by proxy.
	 *  @param  info  Runner startup info
	 *  @exception  InvalidConfigurationException  Always throw this if abort mode is on.
	 */
	public void update(IStartupInfo info) throws InvalidConfigurationException
		{
		// Set before the abort check so an aborted run still counts as updated.
		updated = true;
		if (abort) {
			throw new InvalidConfigurationException();
			}
		}
	
	/**
	 *  Get the config file by proxy.
	 *  @param  info  Runner startup info
	 *  @return  Always return null
	 *  @exception  InvalidConfigurationException  Never
	 */
	public URL getConfigFileURL(IStartupInfo info) throws InvalidConfigurationException
		{
		return null;
		}
	
	/**
	 *  Get target plugin list by proxy.
	 *  @return  Target plugin list
	 */
	public ListMap getSpecs()
		{
		return target;
		}
	
	/**
	 *  Get the startup spec by proxy.
	 *  @return  Always return null
	 */
	public IPluginSpec getStartupSpec()
		{
		return null;
		}
	
	/**
	 *  Launch the application by proxy.
	 */
	public void launchApplication(URL configFile, ListMap specs,
			IStartupInfo info, IPluginSpec startupSpec) throws Throwable
		{
		applicationStarted = true;
		}
	
	/**
	 *  This method is called so the update manager can deallocate resources at the application
	 *  shutdown.
	 */
	public void close()
		{ }

	/**
	 *  Get the list of current plugins by proxy.
	 *  @return  Current plugins
	 */
	public ListMap getCurrentPlugins()
		{
		return current;
		}
	
	/**
	 *  Record the list of plugins for later checking.
	 */
	public void trackPluginUsage(ListMap plugins)
		{
		trackedPlugins = plugins;
		}
	
	/**
	 *  Record the list of plugins for later checking.
	 */
	public void deleteUnusedPlugins(ListMap plugins)
		{
		pluginsToDelete = plugins;
		}
	
	///////////////////////////////////////////////////////////
	//  Setup   
	public StartupTest(String name)
		{
		super(name);
		}

	/**
	 * Flags and lists are reset for every test, because JUnit runs each test method on a fresh
	 * instance but the factories hold static assignments.
	 */
	protected void setUp() throws Exception
		{
		super.setUp();
	
		updated = false;
		abort = false;
		selfUpdate = false;
		applicationStarted = false;
		startup = new Startup();
		// Registering this instance makes Startup call back into the mock methods below.
		UpdateManagerFactory.assignUpdateManager(this);
		ApplicationLauncherFactory.assignApplicationLauncher(this);
		PluginClassFactory.assignPluginUsageTracker(this);
		trackedPlugins = null;
		pluginsToDelete = null;
		target = new ListMap();
		current = new ListMap();
		}

	protected void tearDown() throws Exception
		{
		super.tearDown();
		
		// Clearing the factories keeps this instance from leaking into later tests that rely on
		// the defaults.
		UpdateManagerFactory.assignUpdateManager(null);
		ApplicationLauncherFactory.assignApplicationLauncher(null);
		StatusNotifierFactory.assignStatusNotifier(null);
		PluginClassFactory.assignPluginUsageTracker(null);
		}
	
	}
