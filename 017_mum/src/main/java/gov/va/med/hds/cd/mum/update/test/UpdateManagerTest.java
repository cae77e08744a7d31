/*
 * Runs the update manager from UpdateManagerFactory against mocks, with this test case standing in
 * for the plugin updater, abort manager and status notifier. setUp registers a mock config reader,
 * a mock plugin locator and this object with ConfigReaderFactory and PluginClassFactory, and
 * tearDown clears those registrations. While manager.update runs, the callbacks below
 * (beginUpdate, update, endUpdate, abort) record what they receive in fields. The test then checks
 * those fields together with what the manager reports afterwards.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.IUpdateListener;
import gov.va.med.hds.cd.mum.update.IUpdateManager;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.UpdateException;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class UpdateManagerTest extends TestCase
	implements IUpdateConstants, IPluginUpdater, IAbortManager, IStatusNotifier, 
	IMUMTestConstants
	{
	///////////////////////////////////////////////////////////
	//  Test Fields
	private TestStartupInfo info;
	private MockPluginLocator  locator;
	private MockConfigReader reader;
	private IUpdateManager manager;
	/**
	 * Holds the directory of each spec passed to update, in call order; assertPlugin checks only
	 * membership, so order is not tested.
	 */
	private List updatedPlugins;
	/**
	 * Counts beginUpdate calls; one update run is expected to produce exactly one.
	 */
	private int updatePendingCallCount;
	private boolean updateStarted;
	private boolean updateStopped;
	private String updatePendingMessage;
	private IStatusNotifier updatePendingNotifier;
	private long updatePendingSize;
	private boolean statusMessageHidden;
	private boolean statusBarHidden;
	/**
	 * Set by abort, which records the throwable instead of throwing it.
	 */
	private Throwable error;
	
	//////////////////////////////////////////////////////////////////////
	//  Tests
	/**
	 *  Test that getConfigFileURL(info), getSpecs() and getCurrentPlugins() get passed 
	 *  through correctly.
	 */
	public void testFullPassthrough() throws Throwable
		{
		initNormalTest();
		// Confirms setUp reset the counter before the update runs.
		assertEquals(0, updatePendingCallCount);
		reader.setStartupPlugin(10);
		manager.update(info);
		// Because abort only records the throwable, a failure inside update would otherwise pass
		// unnoticed; rethrowing it fails the test with the real cause.
		if (error != null) {
			throw error;
			}
		
		assertEquals(1, updatePendingCallCount);
		assertEquals("Updating Plug-ins...", updatePendingMessage);
		// The manager must pass the splash screen assigned in setUp, which is this object, as the
		// notifier.
		assertEquals(this, updatePendingNotifier);
		assertEquals(10700L, updatePendingSize);
		// Ten directories are expected; the calls below pick each one out of MOCKJAR_DATA by
		// index.
		assertEquals(10, updatedPlugins.size());
		assertTrue(updateStarted);
		assertTrue(updateStopped);
		assertPlugin(3);
		assertPlugin(4);
		assertPlugin(19);
		assertPlugin(6);
		assertPlugin(7);
		assertPlugin(9);
		assertPlugin(17);
		assertPlugin(12);
		assertPlugin(13);
		assertPlugin(14);
		
		// The config file name comes from the second argument set by initNormalTest.
		assertTrue(manager.getConfigFileURL(info).getPath().endsWith("SomeConfigFile.xml"));
		assertEquals(
			IMUMTestConstants.GOOD_CONFIG.length, manager.getSpecs().size());
		IPluginSpec startup = manager.getStartupSpec();
		// Each spec's directory must be one of the MOCKJAR_DATA directories that GOOD_CONFIG
		// selects; together with the size check this ties the specs to the good configuration.
		for (int i = 0; i < manager.getSpecs().size(); ++i) {
			boolean bad = true;
			IPluginSpec spec = (IPluginSpec)manager.getSpecs().get(i);
			for (int j = 0; j < IMUMTestConstants.GOOD_CONFIG.length; ++j) {
				if (spec.getDirectory().equals(
						IMUMTestConstants.MOCKJAR_DATA[IMUMTestConstants.GOOD_CONFIG[j]][0])) {
					bad = false;
					break;
					}
				}
			if (bad) {
				fail("Should have had " + spec.getDirectory());
				}	
			}
		// The startup spec is read before the loop and compared after it, so walking the specs
		// must not change it.
		assertEquals(startup, manager.getStartupSpec());
		
		// Current plugins are checked the same way against EXISTING_CONFIG.
		assertEquals(IMUMTestConstants.EXISTING_CONFIG.length, manager.getCurrentPlugins().size());
		for (int i = 0; i < manager.getCurrentPlugins().size(); ++i) {
			boolean bad = true;
			IExistingPlugin plugin = (IExistingPlugin)manager.getCurrentPlugins().get(i);
			for (int j = 0; j < IMUMTestConstants.EXISTING_CONFIG.length; ++j) {
				if (plugin.getDirectory().equals(
						IMUMTestConstants.MOCKJAR_DATA[IMUMTestConstants.EXISTING_CONFIG[j]][0])) {
					bad = false;
					break;
					}
				}
			if (bad) {
				fail("Should have had " + plugin.getDirectory());
				}
			}
		
		// Each required-plugin entry must be keyed by the directory of the spec it maps to, and
		// must be an IPluginSpec.
		for (int i = 0; i < manager.getSpecs().size(); ++i) {
			IPluginSpec spec = (IPluginSpec)manager.getSpecs().get(i);
			List keys = spec.requiredPlugins().getKeys();
			for (int j = 0;  j < keys.size(); ++j) {
				String dir = (String)keys.get(j);
				Object obj = spec.requiredPlugins().get(dir);
				assertTrue(obj instanceof IPluginSpec);
				assertEquals(dir, ((IPluginSpec)obj).getDirectory());
				}
			}
		// Update is also expected to load settings into info, with a root node named "settings".
		assertNotNull(info.getSettings());
		assertNotNull(info.getSettings().data());
		assertEquals("settings", info.getSettings().data().getName(
			info.getSettings().data().getRootID()));
		}
	
	/////////////////////////////////////////////////////////////////////
	//  Setup and Tearedown
	public UpdateManagerTest(String name)
		{
		super(name);
		}
	
	protected void setUp()
		throws Exception
		{
		super.setUp();
		
		error = null;
		locator = new MockPluginLocator();
		reader = new MockConfigReader();
		manager = UpdateManagerFactory.newUpdateManager();
		ConfigReaderFactory.assignConfigReader(reader);
		PluginClassFactory.assignPluginLocator(locator);
		PluginClassFactory.assignPluginUpdater(this);
		updatedPlugins = new ArrayList();
		info = new TestStartupInfo();
		info.setRootDirectory(new File("somedir"));
		// This object becomes the splash screen, so it receives the status calls made during the
		// update.
		info.setSplashScreen(this);
		updatePendingCallCount = 0;
		updatePendingMessage = null;
		updatePendingNotifier = null;
		updatePendingSize = 0;
		statusMessageHidden = false;
		statusBarHidden = false;
		updateStarted = false;
		updateStopped = false;
		}
	
	protected void tearDown()
		throws Exception
		{
		super.tearDown();
		
		ConfigReaderFactory.assignConfigReader(null);
		PluginClassFactory.assignPluginLocator(null);
		PluginClassFactory.assignPluginUpdater(null);
		}
	
	private void initNormalTest()
		{
		// An option the manager does not know comes before the config file name, so the manager
		// must get past it to find the file.
		info.setArgs(new String[] { "-CommandUnknownToTheMUM", configFile });
		}
	
	/////////////////////////////////////////////////////////////////////
	//  Implementation of Mock Interfaces
	public File[] update(URL fromPluginDir, File toPluginDir, IPluginSpec plugin)
		throws UpdateException
		{
		// Records the spec's directory and returns one File per listed file, built from the bare
		// file name without copying anything.
		updatedPlugins.add(plugin.getDirectory());
		File[] temp = new File[plugin.getFileCount()];
		for (int i = 0; i < plugin.getFileCount(); ++i) {
			temp[i] = new File(plugin.getFile(i).getFileName());
			}
		return temp;
		}
	/**
	 * Records every argument so the test can check the message, notifier and size the manager
	 * passes, and marks the update as started.
	 */
	public void beginUpdate(
			File rootDirectory,
			String overrideMessage,
			IStatusNotifier notifier,
			long size) {
		++updatePendingCallCount;
		updatePendingMessage = overrideMessage;
		updatePendingNotifier = notifier;
		updatePendingSize = size;
		updateStarted = true;
		}
	/**
	 * Keeps the throwable for the test to rethrow; warnUser is ignored.
	 */
	public void abort(Throwable e, boolean warnUser) {
		error = e;
		}
	
	private void assertPlugin(int index)
		{
		assertTrue(updatedPlugins.contains(MOCKJAR_DATA[index][0]));
		}
		
	/////////////////////////////////////////////////////////////////////
	//  Support Methods
	private String configFile = "SomeConfigFile.xml";
	private String linkPath = "gov/va/med/hds/cd/mum/update/testdata/links/";
	private int select;
	private String selectedName;
	
	/**
	 * Looks up "<fileName>.xml" under linkPath on the classpath and returns that resource's URL
	 * path.
	 */
	private String getLinkPath(String fileName)
		{
		URL url =
			getClass().getClassLoader().getResource(linkPath + fileName + ".xml");
		// If no resource matches, url is null and this line throws NullPointerException.
		String result = url.getPath();
		
		//  Make a "canonical" local file name
		try {
			// When the path itself parses as a URL, as with a "file:" URL nested inside a jar URL,
			// its inner path is used; otherwise the first path is kept.
			url = new URL(result);
			result = url.getPath();
			}
		catch (MalformedURLException ignore) { }
		
		return result;
		}
		
	/**
	 * Most notifier calls are no-ops; only hideProgressBar, displayMessage and endUpdate record
	 * anything.
	 */
	public void showProgressBar(long maxValue) { }
	public void showProgressBar(long maxValue, String message) { }
	public void resetProgressBar(long value) { }
	public void resetProgressBar(long value, String message) { }
	public void updateProgressBarMax(long value) { }
	public void updateProgressBar(long value) { }
	public void hideProgressBar() { statusBarHidden = true; }
	public void updateProgressMessage(String message) { }
	/**
	 * statusMessageHidden is true only while the most recent message passed in was null.
	 */
	public void displayMessage(String message) { statusMessageHidden = (message == null); }
	public boolean isProgressBarDisplayed() { return false; }
	public long getProgress() { return 0; }
	public long getProgressMax() { return 0; }
	public void close() { }
	public void assignUpdateListener(IUpdateListener listener) { }
	public void setVersion(String version) { }
	public void beginDisplayUpdate() { }
	public void endDisplayUpdate() { }
	/**
	 * Marks the end of the update; the test asserts that it happened.
	 */
	public void endUpdate(IStatusNotifier notifier) { updateStopped = true; }
	public void showCancelButton(boolean value) { }
	public boolean isCanceled() { return false;	}
	public void setCancelMessage(String message) { }
	}
