package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.ActivePluginManager;
import gov.va.med.hds.cd.runtime.internal.PluginPrerequisite;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.Stack;

import junit.framework.TestCase;

/**
 * Exercises ActivePluginManager against mock descriptors held in a real PluginRegistry, checking
 * which plugins become active and the order in which they shut down.
 */
public class ActivePluginManagerTest extends TestCase
{
	/**
	 * Some test version objects.
	 */
	public static final Version TEST_VERSION_2 = new Version("2.1.3.test");
	public static final Version TEST_VERSION_1 = new Version("1.0.0.test");

	/**
	 * Test identifiers.
	 */
	public static final String TEST_PLUGIN_ID_1 = "someId1";
	public static final String TEST_PLUGIN_ID_2 = "someId2";
	public static final String TEST_PLUGIN_ID_3 = "someId3";
	
	/**
	 * The mock unit test runtime.
	 */
	private MockRuntime runtime;

	/**
	 * Plugin registry instance to use.
	 */
	private PluginRegistry registry = new PluginRegistry(null);
	
	/**
	 * Stack of plugin shutdowns in order of occurrence.
	 */
	public Stack shutdownStack = new Stack();

	/**
	 * Constructor for ActivePluginManagerTest.
	 * @param name
	 */
	public ActivePluginManagerTest(String name)
	{
		super(name);
	}
	
	/**
	 * Build a plugin registry of mock plugins with a dependency stack of 3
	 * plugins.
	 */
	protected void createMockRegistry1()
	{
		//Create our mock plugin descriptors.
		MockPluginDescriptor mockDescriptor1 = createMockDescriptor(TEST_PLUGIN_ID_1, TEST_VERSION_1,
			new PluginPrerequisite[] { new PluginPrerequisite(TEST_PLUGIN_ID_2, TEST_VERSION_1) });
		// The chain is 1 requires 2 and 2 requires 3, while 3 has no prerequisites. Activating
		// plugin 1 alone is therefore expected to activate all three.
		MockPluginDescriptor mockDescriptor2 = createMockDescriptor(TEST_PLUGIN_ID_2, TEST_VERSION_1,
			new PluginPrerequisite[] { new PluginPrerequisite(TEST_PLUGIN_ID_3, TEST_VERSION_1) });
		MockPluginDescriptor mockDescriptor3 = createMockDescriptor(TEST_PLUGIN_ID_3, TEST_VERSION_1,
			new PluginPrerequisite[0]);

		//Add the mock plugin descriptors to the registry.
		try
		{
			// The descriptors are added before their prerequisites exist in the registry, so add()
			// must not demand that prerequisites already be registered.
			registry.add(mockDescriptor1);
			registry.add(mockDescriptor2);
			registry.add(mockDescriptor3);
		}
		catch (InvalidPluginDescriptorException e)
		{
			fail(e.getMessage());
		}
	}
	
	/**
	 * Build a registry with two versions of a plugin.
	 */
	protected void createMockRegistry2()
	{
		//Create two versions of the same mock descriptor.
		MockPluginDescriptor mockDescriptor1 = createMockDescriptor(TEST_PLUGIN_ID_1, TEST_VERSION_1,
			new PluginPrerequisite[0]);
		// This descriptor shares an id with the one above but has another version. The registry
		// must keep both, so that PERFECT lookups can tell them apart.
		MockPluginDescriptor mockDescriptor1v2 = createMockDescriptor(TEST_PLUGIN_ID_1, TEST_VERSION_2,
			new PluginPrerequisite[0]);
		
		//Add the mock plugin descriptors to the registry.
		try
		{
			registry.add(mockDescriptor1);
			registry.add(mockDescriptor1v2);
		}
		catch (InvalidPluginDescriptorException e)
		{
			fail(e.getMessage());
		}
	}
	
	/**
	 * Build and expect the plugin descriptor mock.
	 * @param pluginId
	 * @param version
	 * @param prereqs
	 */
	protected MockPluginDescriptor createMockDescriptor(String pluginId, Version version, IPluginPrerequisite[] prereqs)
	{
		//Create a new plugin descriptor mock and initialize.
		MockPluginDescriptor result = new MockPluginDescriptor();
		//Set up each expectation 30 times.
		for (int i=0; i<30; i++)
		{
			// Thirty is only headroom for repeated getter calls during registration and
			// activation; no test asserts on this count.
			result.setupGetUniqueIdentifier(pluginId);
			result.setupGetVersion(version);
			result.setupGetLabel("a plugin");
			//Plugin 2 has no plugin class.
			if (TEST_PLUGIN_ID_2.equals(pluginId))
			{
				// Only plugins 1 and 3 get ShutdownMockPlugin, so only they can push onto
				// shutdownStack. testShutdownSequence relies on plugin 2 leaving no entry.
				result.setupGetClassName("");
			}
			else
			{
				result.setupGetClassName(ActivePluginManagerTest.ShutdownMockPlugin.class.getName());
			}
			result.setupGetPluginPrerequisites(prereqs);
			result.setupGetExtensions(new IExtension[0]);
			result.setupGetExtensionPoints(new IExtensionPoint[0]);
		}

		return result;
	}
	
	
	/**
	 * Test the instantiation of two versions of a plugin.
	 */
	public void testActivateMultipleVersions()
		throws PluginStartupException, PluginNotFoundException
	{
		// JUnit 3 builds a fresh instance per test method, so the registry field starts empty
		// here.
		createMockRegistry2();
		
		runtime = new MockRuntime(registry);
		
		//Create the active plugin manager.
		ActivePluginManager activePlugins = new ActivePluginManager(runtime);
		
		//Verify nothing is there.
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_2, VersionMatchCondition.PERFECT));
		
		//Activate version 1.
		activePlugins.getPluginInstance(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT);
		
		//Verify that only version 1 activated.
		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		// With PERFECT matching, an active 1.0.0.test instance does not count as 2.1.3.test.
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_2, VersionMatchCondition.PERFECT));
	}
		

	/**
	 * Test startup sequence.
	 */
	public void testStartupSequence()
	{
		//Set up the shell registry with mock plugins.
		createMockRegistry1();

		//Initialize the runtime.
		runtime = new MockRuntime(registry);

		//Create the active plugin manager and activate the lowest plugin.
		ActivePluginManager activePlugins = new ActivePluginManager(runtime);
		
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_2, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_3, TEST_VERSION_1, VersionMatchCondition.PERFECT));

		Object pluginInstance = null;
		try
		{
			// Only plugin 1 is requested; the asserts below show that its prerequisites 2 and 3
			// are activated by this same call.
			pluginInstance = activePlugins.getPluginInstance(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT);
		}
		catch (PluginStartupException e)
		{
			fail(ExceptionStackTrace.getStackTrace(e));
		}
		catch (PluginNotFoundException e)
		{
			fail(ExceptionStackTrace.getStackTrace(e));
		}

		//Verify that it activated. Make sure getPluginInstance() returned non-null.
		assertNotNull(pluginInstance);
		// Plugin 1's descriptor names ShutdownMockPlugin, so the manager must instantiate that
		// class.
		assertTrue(pluginInstance instanceof ShutdownMockPlugin);
		((MockPlugin)pluginInstance).verify();

		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		// Plugin 2 counts as active even though its class name is empty.
		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_2, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_3, TEST_VERSION_1, VersionMatchCondition.PERFECT));

		//Test a direct activation.  It should return the instance without running
		//any prereqs.
		try
		{
			// Plugin 3 is already active, so this call should hand back the existing instance.
			pluginInstance = activePlugins.getPluginInstance(TEST_PLUGIN_ID_3, TEST_VERSION_1, VersionMatchCondition.PERFECT);
		}
		catch (PluginStartupException e)
		{
			fail(ExceptionStackTrace.getStackTrace(e));
		}
		catch (PluginNotFoundException e)
		{
			fail(ExceptionStackTrace.getStackTrace(e));
		}
		assertNotNull(pluginInstance);
		assertTrue(pluginInstance instanceof ShutdownMockPlugin);
		((MockPlugin)pluginInstance).verify();
	}


	/**
	 * Test shutdown sequence.
	 */
	public void testShutdownSequence()
	{
		//Set up the shell registry with mock plugins.
		createMockRegistry1();

		//Initialize the runtime.
		runtime = new MockRuntime(registry);

		//Create the active plugin manager.
		ActivePluginManager activePlugins = new ActivePluginManager(runtime);

		//Activate plugin 1 and plugin 3 and register this test with each.
		try
		{
			ShutdownMockPlugin plugin = (ShutdownMockPlugin)activePlugins.getPluginInstance(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT);
			// setTest must happen before shutdown(). ShutdownMockPlugin.shutdown dereferences test
			// and would throw NullPointerException without it.
			plugin.setTest(this);
			//Test a direct activation.  It should return the instance without running
			//any prereqs.
			plugin = (ShutdownMockPlugin)activePlugins.getPluginInstance(TEST_PLUGIN_ID_3, TEST_VERSION_1, VersionMatchCondition.PERFECT);
			plugin.setTest(this);
		}
		catch (PluginStartupException e)
		{
			fail(ExceptionStackTrace.getStackTrace(e));
		}
		catch (PluginNotFoundException e)
		{
			fail(ExceptionStackTrace.getStackTrace(e));
		}
		
		//Verify active plugin states.
		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_2, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertTrue(activePlugins.isPluginActive(TEST_PLUGIN_ID_3, TEST_VERSION_1, VersionMatchCondition.PERFECT));

		//Shutdown the active plugin manager.
		activePlugins.shutdown();

		//Verify that no plugin is active any more.
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_1, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_2, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		assertFalse(activePlugins.isPluginActive(TEST_PLUGIN_ID_3, TEST_VERSION_1, VersionMatchCondition.PERFECT));
		//Validate the stack of plugins that have been shutdown: plugin 3 was
		//recorded last, plugin 1 before it.
		assertEquals(TEST_PLUGIN_ID_3, shutdownStack.pop());
		// Plugin 1 was pushed before plugin 3: the dependent shuts down before its transitive
		// prerequisite. Anything left on the stack afterwards is not checked.
		assertEquals(TEST_PLUGIN_ID_1, shutdownStack.pop());
	}
	
	
	/**
	 * Mock plugin that records its shutdown on the test's shutdown stack.
	 */
	public static class ShutdownMockPlugin extends MockPlugin
	{
		/**
		 * The instance of the Test case instantiating this plugin.
		 */
		private ActivePluginManagerTest test;
		
		/**
		 * The descriptor of this plugin.
		 */
		private IPluginDescriptor plugin;

		/**
		 * Assign the test instance.
		 * @param t
		 */
		public void setTest(ActivePluginManagerTest t)
		{
			this.test = t;
		}

		/* (non-Javadoc)
		 * @see MockPlugin#startup(IRuntimeContext, IPluginDescriptor)
		 */
		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
			throws Exception
		{
			// The descriptor is kept so that shutdown() can record this plugin's unique
			// identifier.
			super.startup(runtime, plugin);
			this.plugin = plugin;
		}

		/* (non-Javadoc)
		 * @see MockPlugin#shutdown()
		 */
		public void shutdown() throws Exception
		{
			//Push the fact that we were shut down onto the test shutdown stack.
			test.shutdownStack.push(plugin.getUniqueIdentifier());
			// The id is pushed before super.shutdown(), so it is recorded even if the superclass
			// throws.
			super.shutdown();
		}
	}

	/**
	 * Mock container runtime object.
	 */
	private static class MockRuntime implements IRuntimeContext
	{
		/**
		 * Only logging and the registry behave for real in this mock; the other queries return
		 * fixed values.
		 */
		private ILoggingCapable logging = new Log4JLogging();
		private IPluginRegistry registry;

		public MockRuntime(IPluginRegistry registry)
		{
			this.registry = registry;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getSettings()
		 */
		public IConfigurationElement[] getSettings()
		{
			// No settings are supplied, so callers receive null here rather than an empty array.
			return null;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginRegistry()
		 */
		public IPluginRegistry getPluginRegistry()
		{
			return registry;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActive(java.lang.String)
		 */
		public boolean isPluginActive(String pluginId)
		{
			// Activation state is tracked by the ActivePluginManager under test; this mock always
			// reports inactive and never hands out instances.
			return false;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginInstance(java.lang.String)
		 */
		public Object getPluginInstance(String pluginId)
				throws PluginStartupException, PluginNotFoundException
		{
			return null;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#getPluginInstance(java.lang.String, gov.va.med.hds.cd.mum.Version)
		 */
		public Object getPluginInstance(String pluginId, Version version)
				throws PluginStartupException, PluginNotFoundException
		{
			return null;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.logging.ILoggingCapable#getLogger(java.lang.Class)
		 */
		public ILogger getLogger(Class c)
		{
			return logging.getLogger(c);
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.logging.ILoggingCapable#getLogger(java.lang.String)
		 */
		public ILogger getLogger(String name)
		{
			return logging.getLogger(name);
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.logging.ILoggingCapable#getRootLogger()
		 */
		public ILogger getRootLogger()
		{
			return logging.getRootLogger();
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActive(java.lang.String, gov.va.med.hds.cd.mum.Version)
		 */
		public boolean isPluginActive(String pluginId, Version version)
		{
			return false;
		}

		/* (non-Javadoc)
		 * @see gov.va.med.hds.cd.runtime.IRuntimeContext#isPluginActivating(java.lang.String, gov.va.med.hds.cd.mum.Version)
		 */
		public boolean isPluginActivating(String pluginId, Version version)
		{
			return false;
		}

		/* (non-Javadoc)
		 * @see IRuntimeContext#addPluginActivationListener(gov.va.med.hds.cd.runtime.IPluginActivationListener)
		 */
		public void addPluginActivationListener(IPluginActivationListener l)
		{
			//Do nothing.
		}

		/* (non-Javadoc)
		 * @see IRuntimeContext#removePluginActivationListener(gov.va.med.hds.cd.runtime.IPluginActivationListener)
		 */
		public void removePluginActivationListener(IPluginActivationListener l)
		{
			//Do nothing.
		}
	}
}
