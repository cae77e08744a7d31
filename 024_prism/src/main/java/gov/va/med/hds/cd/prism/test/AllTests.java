/*
 * Builds one JUnit suite from the package's test classes, in a fixed order that is also the order
 * in which they run. Most classes are located by name through loadClass and cached in a matching
 * static field the first time suite() runs. Two entries instead add suites that their own classes
 * build. A name that fails to load stops suite construction with a NoClassDefFoundError rather
 * than a checked exception.
 */
package gov.va.med.hds.cd.prism.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test Suite for gov.va.med.hds.cd.prism.test
 */
public class AllTests {
	
	/**
	 * Each of these fields caches the Class for one test, paired with the name string passed to
	 * loadClass below; all start null and stay set after the first suite() call.
	 */
	static Class selectionTrackerTestClass;
	static Class tableSelectionProviderTestClass;
	static Class treeSelectionProviderTestClass;
	static Class actionRegistryReaderTestClass;
	static Class delegatingActionTestClass;
	static Class actionMapBuilderTestClass;
	static Class menuTreeTestClass;
	static Class menuTreeReaderTestClass;
	static Class visualComponentRegistryReaderTestClass;
	static Class activePerspectiveModelTestClass;
	static Class componentNodeTestClass;
	static Class validLayoutReaderTestClass;
	static Class perspectiveRegistryReaderTestClass;
	static Class desktopWindowManagerTestClass;
	static Class perspectiveManagerTestClass;
	static Class visualComponentManagerTestClass;
	static Class windowVisualComponentEventSourceTestClass;
	static Class desktopPerspectiveEventSourceTestClass;
	static Class desktopVisualComponentEventSourceTestClass;
	static Class perspectiveScopeRegistrarTestClass;
	static Class visualComponentEventRegistrarTestClass;

	/**
	 * Every entry uses the same pattern: if the cached field is null, the assignment inside the
	 * conditional loads the class and stores it, and the conditional yields that class; otherwise
	 * it yields the cached one. A second call to suite() therefore does no further lookups, but it
	 * still builds a new TestSuite holding the same classes.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.prism.test");
		//$JUnit-BEGIN$
		suite.addTestSuite((selectionTrackerTestClass == null)
                               ? (selectionTrackerTestClass = loadClass("gov.va.med.hds.cd.prism.test.SelectionTrackerTest"))
                               : selectionTrackerTestClass);
		// Added as a ready-made Test from the class's own suite() method rather than from its
		// Class, so that class decides which tests it contributes.
		suite.addTest(RegistryTableModelTest.suite());
		suite.addTestSuite((tableSelectionProviderTestClass == null)
                               ? (tableSelectionProviderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.TableSelectionProviderTest"))
                               : tableSelectionProviderTestClass);
		suite.addTestSuite((treeSelectionProviderTestClass == null)
                               ? (treeSelectionProviderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.TreeSelectionProviderTest"))
                               : treeSelectionProviderTestClass);
		suite.addTestSuite((actionRegistryReaderTestClass == null)
                               ? (actionRegistryReaderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.ActionRegistryReaderTest"))
                               : actionRegistryReaderTestClass);
		suite.addTestSuite((delegatingActionTestClass == null)
                               ? (delegatingActionTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.DelegatingActionTest"))
                               : delegatingActionTestClass);
		suite.addTestSuite((actionMapBuilderTestClass == null)
                               ? (actionMapBuilderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.ActionMapBuilderTest"))
                               : actionMapBuilderTestClass);
		suite.addTestSuite((menuTreeTestClass == null)
                               ? (menuTreeTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.MenuTreeTest"))
                               : menuTreeTestClass);
		suite.addTestSuite((menuTreeReaderTestClass == null)
                               ? (menuTreeReaderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.MenuTreeReaderTest"))
                               : menuTreeReaderTestClass);
		// Like the registry table model entry, this nested suite comes from MenuFactoryTest
		// itself.
		suite.addTest(MenuFactoryTest.suite());
		suite.addTestSuite((visualComponentRegistryReaderTestClass == null)
                               ? (visualComponentRegistryReaderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.VisualComponentRegistryReaderTest"))
                               : visualComponentRegistryReaderTestClass);
		// Each listed class is loaded by its fully qualified name, so renaming or moving one
		// surfaces only when suite() runs, not at compile time.
		suite.addTestSuite((activePerspectiveModelTestClass == null)
                               ? (activePerspectiveModelTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.ActivePerspectiveModelTest"))
                               : activePerspectiveModelTestClass);
		suite.addTestSuite((componentNodeTestClass == null)
                               ? (componentNodeTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.ComponentNodeTest"))
                               : componentNodeTestClass);
		suite.addTestSuite((validLayoutReaderTestClass == null)
                               ? (validLayoutReaderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.ValidLayoutReaderTest"))
                               : validLayoutReaderTestClass);
		suite.addTestSuite((perspectiveRegistryReaderTestClass == null)
                               ? (perspectiveRegistryReaderTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.PerspectiveRegistryReaderTest"))
                               : perspectiveRegistryReaderTestClass);
		suite.addTestSuite((desktopWindowManagerTestClass == null)
                               ? (desktopWindowManagerTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.DesktopWindowManagerTest"))
                               : desktopWindowManagerTestClass);
		suite.addTestSuite((perspectiveManagerTestClass == null)
                               ? (perspectiveManagerTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.PerspectiveManagerTest"))
                               : perspectiveManagerTestClass);
		suite.addTestSuite((visualComponentManagerTestClass == null)
                               ? (visualComponentManagerTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.VisualComponentManagerTest"))
                               : visualComponentManagerTestClass);
		suite.addTestSuite((windowVisualComponentEventSourceTestClass == null)
                               ? (windowVisualComponentEventSourceTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.WindowVisualComponentEventSourceTest"))
                               : windowVisualComponentEventSourceTestClass);
		suite.addTestSuite((desktopPerspectiveEventSourceTestClass == null)
                               ? (desktopPerspectiveEventSourceTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.DesktopPerspectiveEventSourceTest"))
                               : desktopPerspectiveEventSourceTestClass);
		suite.addTestSuite((desktopVisualComponentEventSourceTestClass == null)
                               ? (desktopVisualComponentEventSourceTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.DesktopVisualComponentEventSourceTest"))
                               : desktopVisualComponentEventSourceTestClass);
		suite.addTestSuite((perspectiveScopeRegistrarTestClass == null)
                               ? (perspectiveScopeRegistrarTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.PerspectiveScopeRegistrarTest"))
                               : perspectiveScopeRegistrarTestClass);
		suite.addTestSuite((visualComponentEventRegistrarTestClass == null)
                               ? (visualComponentEventRegistrarTestClass =
		loadClass("gov.va.med.hds.cd.prism.test.VisualComponentEventRegistrarTest"))
                               : visualComponentEventRegistrarTestClass);
		//$JUnit-END$
		return suite;
	}
	
	/**
	 * Class.forName loads and initializes the named class. The checked ClassNotFoundException is
	 * rethrown as NoClassDefFoundError carrying the original message; because that is an Error,
	 * suite() needs no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
