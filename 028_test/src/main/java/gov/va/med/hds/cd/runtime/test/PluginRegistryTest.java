/*
 * Tests PluginRegistry's lookups of plugin descriptors, extension points, extensions and
 * configuration elements, and its rules for adding descriptors. setUp builds a new registry before
 * each test and adds a "Prism" descriptor that extends the runtime plugin's "mainPlugin" point
 * with one configuration element. The tests query this data by full dotted ids and by separate
 * plugin id and simple name, and expect both forms to return the same objects. The runtime and
 * runtime core descriptors and two extension points are expected to be present without any add
 * call. Further tests cover reserved ids, replacement at the same id and version, unmet
 * prerequisites, several extensions from one plugin, and choosing among versions of one id by
 * VersionMatchCondition.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;
import gov.va.med.hds.cd.runtime.internal.IRuntimeCoreConstants;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;

import junit.framework.TestCase;

public class PluginRegistryTest	extends TestCase
						implements IRuntimeConstants {
    
    ////////////////////////////////////////////////////////////////            
    // Instance Data
    ////////////////////////////////////////////////////////////////            

    protected PluginRegistry registry;


	////////////////////////////////////////////////////////////////
	// Test Case Methods
	////////////////////////////////////////////////////////////////

    public PluginRegistryTest( String name ) {
        super( name );
    }
    protected void setUp() {
		registry = new PluginRegistry( null );
		try {
			// A failure to add the base descriptor fails the test at once, so every test method
			// can assume Prism is registered.
			registry.add( createPrismDescriptor() );
		}
		catch( InvalidPluginDescriptorException e ) {
			fail();
		}
    }


	////////////////////////////////////////////////////////////////
	// Construction Methods
	////////////////////////////////////////////////////////////////
	
	private PluginDescriptor createPrismDescriptor() {
		// The runtime context is null here; the last argument is the class name that getClassName
		// reports, as testAddExistingPlugin checks for its replacement descriptor.
		PluginDescriptor prism = new PluginDescriptor(
									null,
									getClass().getClassLoader(),
									"gov.va.med.hds.cd.prism",
									"Prism",
									new Version( "0.1" ),
									"gov.va.med.hds.cd.prism.Prism"
								);

		// Requiring the runtime plugin at its own VERSION is what allows the extension of
		// "gov.va.med.hds.cd.runtime.mainPlugin" below.
		prism.addPrerequisite( "gov.va.med.hds.cd.runtime", IRuntimeConstants.VERSION );
		try {
			// If addExtension throws, the exception is dropped and Prism is returned without its
			// extension, which would then show up as null or empty results in testExtensions and
			// testConfigurationElements.
			prism.addExtension(
				"gov.va.med.hds.cd.runtime.mainPlugin",
				"StartingPoint",
				"The Main Entry Point!",
				createPrismConfigurationElements()
			);
		}
		catch( InvalidExtensionException e ) {
			// ignored
		}

		return prism;
	}

	private ConfigurationElement[] createPrismConfigurationElements() {
		// One element named "mainEntryPoint" with a single "class" attribute and no value or
		// children; assertConfigurationElements checks exactly this shape.
		ConfigurationElement[] result = new ConfigurationElement[ 1 ];
		result[ 0 ] =  new ConfigurationElement( "mainEntryPoint" );
		result[ 0 ].addAttribute( "class", "gov.va.med.hds.cd.ui.Prism" );
		return result;	
	}
	

	////////////////////////////////////////////////////////////////
	// Test Methods
	////////////////////////////////////////////////////////////////

	public void testExtensionPoints() {
		// Two points are expected, "mainPlugin" and "urlHandlers", both under the runtime plugin
		// id; Prism declares none.
		IExtensionPoint[] extensionPoints = registry.getExtensionPoints();
		assertEquals(2, extensionPoints.length);

		// Unknown ids give null, for both the dotted form and the plugin-id-plus-name form.
		assertNull( registry.getExtensionPoint( "some.test.extension.point.id" ) );

		assertNull( registry.getExtensionPoint( "some.test.plugin.id", "someExtensionPointName" ) );
		
		IExtensionPoint point = registry.getExtensionPoint( "gov.va.med.hds.cd.runtime.mainPlugin" );
		assertNotNull( point );
		// have to determine the correct order of the ExtensionPoints in the registry
		int id0 = 0;
		int id1 = 1;
		// The array's order is not fixed, so whichever slot holds "mainPlugin" becomes id0 and the
		// other id1; for example, if slot 0 holds "urlHandlers", id0 becomes 1 and id1 becomes 0.
		if( extensionPoints[0] != point ) {
			id0 = 1;
			id1 = 0;
		}
		assertEquals( extensionPoints[id0], point );
		
		// The two-argument form splits the same id into plugin id and simple name and must return
		// the identical point.
		point = registry.getExtensionPoint( "gov.va.med.hds.cd.runtime", "mainPlugin" );
		assertNotNull( point );
		assertEquals( extensionPoints[id0], point );
		
		point = registry.getExtensionPoint( "gov.va.med.hds.cd.runtime.urlHandlers" );
		assertNotNull( point );
		assertEquals( extensionPoints[id1], point );
		
		point = registry.getExtensionPoint( "gov.va.med.hds.cd.runtime", "urlHandlers" );
		assertNotNull( point );
		assertEquals( extensionPoints[id1], point );
	}
	
	public void testExtensions() {
		// Extension lookups take the point id plus the extension's simple id "StartingPoint", not
		// its unique id prefixed with the Prism plugin id.
		assertNull( registry.getExtension( "some.test.extension.point.id", "some.extension.id" ) );
		
		IExtension extension = registry.getExtension(
									"gov.va.med.hds.cd.runtime.mainPlugin",
									"StartingPoint"
								);
		assertNotNull( extension );
		extension = registry.getExtension(
						"gov.va.med.hds.cd.runtime",
						"mainPlugin",
						"StartingPoint"
					);
		assertNotNull( extension );
		
		// Only Prism extends "mainPlugin", so exactly one extension is listed, the same object
		// that getExtension returned.
		IExtension[] extensions = registry.getExtensions( "gov.va.med.hds.cd.runtime.mainPlugin" );
		assertEquals( 1, extensions.length );
		assertEquals( extension, extensions[0] );

		extensions = registry.getExtensions( "gov.va.med.hds.cd.runtime", "mainPlugin" );
		assertEquals( 1, extensions.length );
		assertEquals( extension, extensions[0] );
	}
	
	public void testConfigurationElements() {
		// Unlike the point lookups, configuration queries for unknown ids return empty arrays
		// rather than null, so length is read directly.
		assertEquals( 0, registry.getConfigurationElementsFor(
			"some.test.extension.point.id"
		).length );

		assertEquals( 0, registry.getConfigurationElementsFor(
			"some.test.plugin.id",
			"someExtensionPointName"
		).length );

		assertEquals( 0, registry.getConfigurationElementsFor(
			"some.test.plugin.id",
			"someExtensionPointName",
			"someExtensionName"
		).length );
		
		// All three query forms (dotted point id; plugin id plus point name; plugin id plus point
		// name plus extension id) reach the one element built in createPrismConfigurationElements.
		IConfigurationElement[] configurationElements = registry.getConfigurationElementsFor(
															"gov.va.med.hds.cd.runtime.mainPlugin"
														);
		assertConfigurationElements( configurationElements );
		
		configurationElements = registry.getConfigurationElementsFor(
									"gov.va.med.hds.cd.runtime",
									"mainPlugin"
								);
		assertConfigurationElements( configurationElements );

		configurationElements = registry.getConfigurationElementsFor(
									"gov.va.med.hds.cd.runtime",
									"mainPlugin",
									"StartingPoint"
								);
		assertConfigurationElements( configurationElements );
	}
	
	private void assertConfigurationElements( IConfigurationElement[] configurationElements ) {
		assertEquals( 1, configurationElements.length );
		assertEquals( "mainEntryPoint", configurationElements[0].getName() );
		// No value was set, so getValue is null; asking for children by a name that does not exist
		// gives an empty array.
		assertNull( configurationElements[0].getValue() );
		assertEquals( 0, configurationElements[0].getChildren( "someChildElementName" ).length );
		assertEquals( 1, configurationElements[0].getAttributeNames().length );
		assertEquals( "class", configurationElements[0].getAttributeNames()[0] );
		assertEquals( "gov.va.med.hds.cd.ui.Prism", configurationElements[0].getAttribute( "class" ) );
		assertEquals( 0, configurationElements[0].getChildren().length );
		// The element points back to the extension that carried it, the same object the registry's
		// three-argument lookup returns.
		assertEquals(
			registry.getExtension( "gov.va.med.hds.cd.runtime", "mainPlugin", "StartingPoint" ),
			configurationElements[0].getDeclaringExtension()
		);		
	}
	
	public void testExistenceOfRuntimePlugins() {
		// setUp added only Prism, yet the runtime and runtime core descriptors are expected, at
		// the versions in IRuntimeConstants and IRuntimeCoreConstants.
		IPluginDescriptor plugin = registry.getPluginDescriptor( "gov.va.med.hds.cd.runtime" );
		assertNotNull( plugin );
		assertEquals( IRuntimeConstants.VERSION, plugin.getVersion() );

		plugin = registry.getPluginDescriptor( "gov.va.med.hds.cd.runtime.core" );
		assertNotNull( plugin );
		assertEquals( IRuntimeCoreConstants.VERSION, plugin.getVersion() );
	}

	public void testAddRuntimePlugin() {
		IPluginDescriptor runtime = new PluginDescriptor(
						null,
						getClass().getClassLoader(),
						"gov.va.med.hds.cd.runtime",
						"Runtime",
						new Version( "0.1.0.test" ),
						Runtime.class.getName()
					);
		try {
			// The runtime plugin id is reserved, so adding a descriptor with it must throw; fail
			// is reached only if it does not.
			registry.add( runtime );
			fail( "expected reserved id exception" );
		}
		catch( InvalidPluginDescriptorException e ) {
			// this is expected if reserved plugin is enforced
		}
	
		IPluginDescriptor runtimeCore = new PluginDescriptor(
						null,
						getClass().getClassLoader(),
						"gov.va.med.hds.cd.runtime.core",
						"Runtime Core",
						new Version( "0.1.0.test" ),
						null
					);
		try {
			// The runtime core id is reserved in the same way; the constructor above accepts a
			// null class name.
			registry.add( runtimeCore );
			fail( "expected reserved id exception" );
		}
		catch( InvalidPluginDescriptorException e ) {
			// this is expected if reserved plugin is enforced
		}
		
	}

	public void testAddExistingPlugin() {
		IPluginDescriptor prism = new PluginDescriptor(
					null,
					getClass().getClassLoader(),
					"gov.va.med.hds.cd.prism",
					"Prism 2",
					new Version( "0.1" ),
					"gov.va.med.hds.cd.prism.Prism2"
				);
		try {
			// should replace an existing plugin if already found 
			registry.add( prism );
			// The lookup by id now reports the new descriptor's label and class name; it shares
			// both id and version "0.1" with the one from setUp.
			prism = registry.getPluginDescriptor( "gov.va.med.hds.cd.prism" );
			assertEquals( "Prism 2", prism.getLabel() );
			assertEquals( "gov.va.med.hds.cd.prism.Prism2", prism.getClassName() );
		}
		catch( InvalidPluginDescriptorException e ) {
			fail( e.getMessage() );
		}		
	}

	public void testAddSelfExtendingPlugin() {
		PluginDescriptor m = new PluginDescriptor(
					null,
					getClass().getClassLoader(),
					"gov.va.med.hds.cd.test",
					"Self Extending Plugin",
					new Version( "0.1" ),
					"gov.va.med.hds.cd.test.Test"
				);
		// The point is declared on the descriptor before an extension names it by its unique id,
		// "gov.va.med.hds.cd.test" plus "testExtensionPoint"; no prerequisite on itself is
		// declared, and none is expected to be needed.
		m.addExtensionPoint( "testExtensionPoint", "Test Extension Point" );
		try {
			m.addExtension( "gov.va.med.hds.cd.test.testExtensionPoint", new ConfigurationElement[] {} );
			registry.add( m );
		}
		catch( InvalidExtensionException e ) {
			fail( e.getMessage() );
		}
		catch( InvalidPluginDescriptorException e ) {
			fail( e.getMessage() );
		}
		
		assertNotNull( registry.getPluginDescriptor( "gov.va.med.hds.cd.test" ) );
	}

	public void testUnresolvedPlugin() {
		// Right after setUp every descriptor's prerequisites are met, so nothing is unresolved.
		assertTrue( registry.isResolved() );
		assertEquals( 0, registry.getUnresolvedPluginDescriptors().length );
		PluginDescriptor m = new PluginDescriptor(
					null,
					getClass().getClassLoader(),
					"gov.va.med.hds.cd.test",
					"Plugin With Unmet Dependency",
					new Version( "0.1" ),
					"gov.va.med.hds.cd.test.Test"
				);
		// No descriptor with id "some.plugin.id" is registered, so this prerequisite cannot be
		// met.
		m.addPrerequisite( "some.plugin.id", new Version( "2.0.0.test" ) );
		try {
			// add still accepts the descriptor; the unmet prerequisite shows only through
			// isResolved and getUnresolvedPluginDescriptors.
			registry.add( m );
		}
		catch( InvalidPluginDescriptorException e ) {
			fail( e.toString() );
		}
		
		assertFalse( registry.isResolved() );
		assertEquals( 1, registry.getUnresolvedPluginDescriptors().length );
		assertEquals( m, registry.getUnresolvedPluginDescriptors()[ 0 ] );
	}

	public void testMultipleExtensionsByOnePlugin() {
		
		PluginDescriptor m1 = new PluginDescriptor(
							null,
		                    getClass().getClassLoader(),
		                    "plugin1",
		                    "plugin 1",
		                    new Version( "0.1.2" ),
		                    MockPlugin.class.getName()
		                );
		                
		PluginDescriptor m2 = new PluginDescriptor(
									null,
		                            getClass().getClassLoader(),
		                            "plugin2",
		                            "plugin 2",
		                            new Version( "0.1.2" ),
		                            MockPlugin.class.getName()
		                        );

		// plugin1 owns the point, and plugin2 requires plugin1 at the same version "0.1.2" so that
		// its extensions of "plugin1.testExtensionPoint" are accepted.
		m1.addExtensionPoint( "testExtensionPoint", "Test" );
        
		m2.addPrerequisite( "plugin1", new Version( "0.1.2" ) );

		try {			
		
			// Three separate anonymous extensions, each with one element, so the registry has to
			// gather elements across extensions.
			m2.addExtension(
				"plugin1.testExtensionPoint",
				new ConfigurationElement[] { new ConfigurationElement( "Test1" ) }
			);
			
			m2.addExtension(
				"plugin1.testExtensionPoint",
				new ConfigurationElement[] { new ConfigurationElement( "Test2" ) }
			);
			
			m2.addExtension(
				"plugin1.testExtensionPoint",
				new ConfigurationElement[] { new ConfigurationElement( "Test3" ) }
			);
		}
		catch( InvalidExtensionException e ) {
			fail( e.getMessage() );
		}

		
		try {
			// plugin1 is added before plugin2, so the prerequisite is already registered when
			// plugin2 arrives.
			registry.add( m1 );
			registry.add( m2 );
		}
		catch( InvalidPluginDescriptorException e ) {
			fail( e.getMessage() );
		}
		
		assertTrue( registry.isResolved() );
		IConfigurationElement[] elements = registry.getConfigurationElementsFor( "plugin1.testExtensionPoint" );
		// The elements are expected in the order the extensions were added to plugin2: Test1,
		// Test2, Test3.
		assertEquals( 3, elements.length );
		assertEquals( "Test1", elements[ 0 ].getName() );
		assertEquals( "Test2", elements[ 1 ].getName() );
		assertEquals( "Test3", elements[ 2 ].getName() );
	}

	public void testGetPluginDescriptorVersionMatching() {
		
		// Five descriptors share the id "testPlugin" and differ only in version: 0.9.0.beta, 1.0,
		// 1.1, 1.1.4 and 2.0.
		PluginDescriptor m1 = new PluginDescriptor(
									null,
		                            getClass().getClassLoader(),
		                            "testPlugin",
		                            "A Test Plugin",
		                            new Version( "0.9.0.beta" ),
		                            MockPlugin.class.getName()
		                        );
		                
		PluginDescriptor m2 = new PluginDescriptor(
									null,
		                            getClass().getClassLoader(),
		                            "testPlugin",
		                            "A Test Plugin",
		                            new Version( "1.0" ),
		                            MockPlugin.class.getName()
		                        );

		PluginDescriptor m3 = new PluginDescriptor(
									null,
		                            getClass().getClassLoader(),
		                            "testPlugin",
		                            "A Test Plugin",
		                            new Version( "1.1" ),
		                            MockPlugin.class.getName()
		                        );

		PluginDescriptor m4 = new PluginDescriptor(
									null,
		                            getClass().getClassLoader(),
		                            "testPlugin",
		                            "A Test Plugin",
		                            new Version( "1.1.4" ),
		                            MockPlugin.class.getName()
		                        );

		PluginDescriptor m5 = new PluginDescriptor(
									null,
		                            getClass().getClassLoader(),
		                            "testPlugin",
		                            "A Test Plugin",
		                            new Version( "2.0" ),
		                            MockPlugin.class.getName()
		                        );

		try {
			// Unlike testAddExistingPlugin, different versions of one id are all kept rather than
			// replacing each other.
			registry.add( m1 );
			registry.add( m2 );
			registry.add( m3 );
			registry.add( m4 );
			registry.add( m5 );
		}
		catch( InvalidPluginDescriptorException e ) {
			fail( e.getMessage() );
		}
		
		// None of the five declares a prerequisite, so the registry stays resolved.
		assertTrue( registry.isResolved() );
		
		// With no version given, the highest version, 2.0, is expected.
		assertEquals( m5, registry.getPluginDescriptor( "testPlugin" ) );
		// The two-argument form is expected to return the 1.1 descriptor itself, not the newer
		// 1.1.4.
		assertEquals( m3, registry.getPluginDescriptor( "testPlugin", new Version( "1.1" ) ) );
		
		// PERFECT is expected to match only the exact version, including the qualifier in
		// 0.9.0.beta.
		assertEquals( m2, registry.getPluginDescriptor( "testPlugin", new Version( "1.0" ), VersionMatchCondition.PERFECT ) );
		assertEquals( m1, registry.getPluginDescriptor( "testPlugin", new Version( "0.9.0.beta" ), VersionMatchCondition.PERFECT ) );
		
		// EQUIVALENT with 1.1 is expected to give 1.1.4, chosen over 1.1 itself, while 2.0 is not
		// taken.
		assertEquals( m4, registry.getPluginDescriptor( "testPlugin", new Version( "1.1" ), VersionMatchCondition.EQUIVALENT ) );
		
		// COMPATIBLE with 1.0 is expected to give 1.1.4, the highest candidate whose first part is
		// 1, leaving out 2.0.
		assertEquals( m4, registry.getPluginDescriptor( "testPlugin", new Version( "1.0" ), VersionMatchCondition.COMPATIBLE ) );
		
		// GREATER_OR_EQUAL with 1.0 is expected to give 2.0, the highest of all versions at or
		// above 1.0.
		assertEquals( m5, registry.getPluginDescriptor( "testPlugin", new Version( "1.0" ), VersionMatchCondition.GREATER_OR_EQUAL ) );
	}

}
