/*
 * Unit tests for PluginDescriptor's own bookkeeping of extension points and extensions, with no
 * registry involved. Each test builds a fresh descriptor with id "test" over a stub runtime
 * context. It then calls addExtensionPoint, addPrerequisite or addExtension and checks what the
 * getters report. The extension tests show the order the descriptor expects: the plugin that owns
 * the target extension point is declared as a prerequisite before addExtension, otherwise
 * InvalidExtensionException is thrown. Unique identifiers are expected to be the declaring
 * plugin's id, a dot, and the simple id.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import junit.framework.TestCase;

public class PluginDescriptorTest extends TestCase {

	/**
	 * JUnit 3 creates a separate test-case instance for each test method, so each test gets its
	 * own stub; the stub holds no state anyway.
	 */
	private MockRuntime runtime = new MockRuntime();

	/**
	 * The name passed to super is the test method JUnit 3 runs on this instance.
	 */
	public PluginDescriptorTest( String name ) {
		super( name );
	}

	public void testAddExtensionPoint() {
		PluginDescriptor plugin = new PluginDescriptor( runtime, getClass().getClassLoader(), "test", "test Plugin", new Version( "0.0.1.test" ) );
		plugin.addExtensionPoint( "testExtensionPoint", "A displayable name for this extension point" );
		IExtensionPoint point = plugin.getExtensionPoint( "testExtensionPoint" );
		assertNotNull( point );
		assertEquals( "testExtensionPoint", point.getSimpleIdentifier() );
		// The unique id joins the declaring plugin id with the simple id: "test" + "." +
		// "testExtensionPoint".
		assertEquals( "test.testExtensionPoint", point.getUniqueIdentifier() );
		// No schema reference was given to addExtensionPoint, so none is expected.
		assertNull( point.getSchemaReference() );
		assertEquals( plugin, point.getDeclaringComponentDescriptor() );
		// The new point is the first and only entry of the descriptor's point array.
		assertEquals( point, plugin.getExtensionPoints()[ 0 ] );
	}

	public void testAddExtensionWithoutId() {
		PluginDescriptor plugin = new PluginDescriptor( runtime, getClass().getClassLoader(), "test", "test Plugin", new Version( "0.0.1.test" ) );
		// Declaring "testPlugin" as a prerequisite is what lets the extension below target
		// "testPlugin.testExtensionPoint"; testAddInvalidExtension shows the same call failing
		// without it.
		plugin.addPrerequisite( "testPlugin", new Version( "0.3.2.test" ) );
		try {
			// The two-argument overload supplies no extension id or label, and an empty element
			// array is accepted.
			plugin.addExtension( "testPlugin.testExtensionPoint", new ConfigurationElement[] { } );
		}
		catch( InvalidExtensionException e ) {
			fail( e.getMessage() );
		}
		// An extension added without an id cannot be found by id lookup, so it is reached through
		// getExtensions instead.
		assertNull( plugin.getExtension( "testExtensionId" ) );
		IExtension extension = plugin.getExtensions()[ 0 ];
		assertNotNull( extension );
		assertEquals( "testPlugin.testExtensionPoint", extension.getExtensionPointUniqueIdentifier() );
		assertNull( extension.getSimpleIdentifier() );
		assertNull( extension.getUniqueIdentifier() );
		assertNull( extension.getLabel() );
		assertEquals( plugin, extension.getDeclaringPluginDescriptor() );
	}

	public void testAddExtensionWithId() {
		PluginDescriptor plugin = new PluginDescriptor( runtime, getClass().getClassLoader(), "test", "test Plugin", new Version( "0.0.1.test" ) );
		plugin.addPrerequisite( "testPlugin", new Version( "0.3.2.test" ) );
		try {
			// The four-argument overload adds an id and a label before the configuration elements.
			plugin.addExtension( "testPlugin.testExtensionPoint2", "testExtensionId", "testExtensionName", new ConfigurationElement[] {} );
		}
		catch( InvalidExtensionException e ) {
			fail( e.getMessage() );
		}
		IExtension extension = plugin.getExtension( "testExtensionId" );
		assertNotNull( extension );
		assertEquals( "testPlugin.testExtensionPoint2", extension.getExtensionPointUniqueIdentifier() );
		assertEquals( "testExtensionId", extension.getSimpleIdentifier() );
		// The unique id is prefixed with the declaring plugin's id "test", not with "testPlugin",
		// which owns the extension point.
		assertEquals( "test.testExtensionId", extension.getUniqueIdentifier() );
		assertEquals( "testExtensionName", extension.getLabel() );
		assertEquals( plugin, extension.getDeclaringPluginDescriptor() );
		assertEquals( extension, plugin.getExtensions()[ 0 ] );
	}

	public void testAddInvalidExtension() {
		PluginDescriptor plugin = new PluginDescriptor( runtime, getClass().getClassLoader(), "test", "test Plugin", new Version( "0.0.1.test" ) );
		try {
			// A point id with no plugin prefix is rejected; the fail call below runs only if no
			// exception was thrown.
			plugin.addExtension( "testExtensionPoint", new ConfigurationElement[] {} );
			fail( "expected " + InvalidExtensionException.class.getName() );
		}
		catch( InvalidExtensionException e ) {
			// expected this exception
		}
		try {
			// A qualified id is still rejected when its plugin "testPlugin" has not been declared
			// a prerequisite of this descriptor.
			plugin.addExtension( "testPlugin.testExtensionPoint", new ConfigurationElement[] {} );
			fail( "expected " + InvalidExtensionException.class.getName() );
		}
		catch( InvalidExtensionException e ) {
			// expected this exception
		}		
	}

	public void testAddMultipleExtensions() {
		PluginDescriptor plugin = new PluginDescriptor( runtime, getClass().getClassLoader(), "test", "test Plugin", new Version( "0.0.1.test" ) );
		plugin.addPrerequisite( "testPlugin", new Version( "0.0.2.test" ) );
		try {
			// Three extensions on the same point with no ids are all kept, none merged as
			// duplicates, as the length check of 3 shows.
			plugin.addExtension( "testPlugin.testExtensionPoint", new ConfigurationElement[] { } );
			plugin.addExtension( "testPlugin.testExtensionPoint", new ConfigurationElement[] { } );
			plugin.addExtension( "testPlugin.testExtensionPoint", new ConfigurationElement[] { } );
		}
		catch( InvalidExtensionException e ) {
			fail( e.getMessage() );
		}
		IExtension[] extensions = plugin.getExtensions();
		assertEquals( 3, extensions.length );
		assertEquals( "testPlugin.testExtensionPoint", extensions[ 0 ].getExtensionPointUniqueIdentifier() );
		assertEquals( "testPlugin.testExtensionPoint", extensions[ 1 ].getExtensionPointUniqueIdentifier() );
		assertEquals( "testPlugin.testExtensionPoint", extensions[ 2 ].getExtensionPointUniqueIdentifier() );
	}

    
    ////////////////////////////////////////////////////////////////
    // Inner Classes
    ////////////////////////////////////////////////////////////////

    private static class MockRuntime implements IRuntimeContext {
		/**
		 * Every query in this stub returns null or false and the listener methods do nothing;
		 * these tests only need an IRuntimeContext to hand to the PluginDescriptor constructor.
		 */
		public Object getPluginInstance(String pluginId)
			throws PluginStartupException, PluginNotFoundException {
			return null;
		}

		public IPluginRegistry getPluginRegistry() {
			return null;
		}

		public boolean isPluginActive(String pluginId) {
			return false;
		}

		public IConfigurationElement[] getSettings() {
			return null;
		}

		public ILogger getLogger(Class c) {
			return null;
		}

		public ILogger getLogger(String name) {
			return null;
		}

		public ILogger getRootLogger() {
			return null;
		}

		public Object getPluginInstance(String pluginId, Version version)
			throws PluginStartupException, PluginNotFoundException {
			return null;
		}

		public boolean isPluginActive(String pluginId, Version version) {
			return false;
		}

		public boolean isPluginActivating(String pluginId, Version version) {
			return false;
		}

		public void addPluginActivationListener(IPluginActivationListener l) {
		}

		public void removePluginActivationListener(
			IPluginActivationListener l) {
		}
    }
}
