package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.config.IClassListener;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.JarFileAnalyzer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test for JarFileAnalyzer class.
 *
 */
public class JarFileAnalyzerTest extends TestCase implements IClassListener, IConfigConstants, IBootConstants {
    private JarFileAnalyzer analyzer;
    private String jarPath = "gov/va/med/hds/cd/mum/config/testdata/";
    private String testJar1 = jarPath + "TestJar1.jar";
    private String testJar2 = jarPath + "TestJar2.jar";
    private String testJar3 = jarPath + "TestJar3.jar";
    private String testJar4 = jarPath + "TestJar4.jar";
    private String testJar5 = jarPath + "TestJar5.jar";
    private String [] jars = {testJar1, testJar2, testJar3, testJar4, testJar5};
    private ArrayList classes;

    /**
     * Test plugin classes and packages
     */
    public void testClassesAndPackages() throws InvalidPluginException {
        // Check no classes or packages yet
        assertClassCount(0);
        assertPackageCount(0);

        // Analyze first jar
        doJar(1);
        // Check classes and packages
        assertClassCount(7);
        assertClass("DefaultPkgCls");
        assertClass("mumtest.configdata.XTestClass");
        assertClass("mumtest.configdata.XAbstractStartup");
        assertClass("mumtest.configdata.XStartupClass");
        assertClass("mumtest.configdata.XIStartupDescendant");
        assertClass("mumtest.configdata.XIApplicationDescendant");
        assertClass("mumtest.configdata.XAbstractApplication");
        assertPackageCount(3);
        assertPackage("mumtest.configdata");
        assertPackage("mumtest.configdata.resource");
        assertPackage("");

        // Analyze second jar
        doJar(2);
        // Check classes and packages
        assertClassCount(7);
        assertClass("gov.va.med.hds.cd.config.Configuration");
        assertClass("gov.va.med.hds.querytool.Constraint");
        assertClass("gov.va.med.hds.querytool.HTMLSelectionModel$HTMLObjectItem");
        assertClass("gov.va.med.hds.cd.ccow.internal.ContextModule");
        assertClass("gov.va.med.hds.common.IDisposable");
        assertClass("javax.swing.JCheckBoxMenuItem");
        assertClass("EmptyClass");
        assertPackageCount(6);
        assertPackage("gov.va.med.hds.cd.config");
        assertPackage("gov.va.med.hds.querytool");
        assertPackage("gov.va.med.hds.cd.ccow.internal");
        assertPackage("gov.va.med.hds.common");
        assertPackage("javax.swing");
        assertPackage("");

        // Analyze fifth jar
        doJar(5);

        // Check classes and packages
        assertClassCount(6);
        assertClass("mumtest.configdata.XTestClass");
        assertClass("mumtest.configdata.XAbstractStartup");
        assertClass("mumtest.configdata.XStartupClass");
        assertClass("mumtest.configdata.XIStartupDescendant");
        assertClass("mumtest.configdata.XIApplicationDescendant");
        assertClass("mumtest.configdata.XAbstractApplication");
        assertPackageCount(2);
        assertPackage("mumtest.configdata");
        assertPackage("");
    }

    /**
     * Test plugin dependencies
     */
    public void testDependencies() throws InvalidPluginException {
        // Check no dependencies yet
        assertDependencyCount(0);

        // Analyze first jar
        doJar(1);
        // Check dependencies
        assertDependencyCount(7);
        assertDependency(IApplication.class.getName());
        assertDependency("mumtest.configdata.XAbstractApplication");
        assertDependency("mumtest.configdata.XAbstractStartup");
        assertDependency("mumtest.configdata.XIApplicationDescendant");
        assertDependency("mumtest.configdata.XIStartupDescendant");
        assertDependency("mumtest.configdata.XStartupClass");
        assertDependency("mumtest.configdata.XTestClass");

        // Analyze second jar
        doJar(2);
        // Check dependencies
        assertDependencyCount(39);
        assertDependency("gov.va.med.hds.cd.ccow.ContextObserver");
        assertDependency("gov.va.med.hds.cd.ccow.IContextModule");
        assertDependency("gov.va.med.hds.cd.ccow.internal.CCOWBroker");
        assertDependency("gov.va.med.hds.cd.ccow.internal.CCOWHyperlinkBroker");
        assertDependency("gov.va.med.hds.cd.ccow.internal.ContextModule");
        assertDependency("gov.va.med.hds.cd.config.Configuration");
        assertDependency("gov.va.med.hds.cd.config.ConfigurationChangeEvent");
        assertDependency("gov.va.med.hds.cd.config.ConfigurationException");
        assertDependency("gov.va.med.hds.cd.config.IConfiguration");
        assertDependency("gov.va.med.hds.cd.config.IConfigurationChangeListener");
        assertDependency("gov.va.med.hds.cd.config.IParameterCategory");
        assertDependency("gov.va.med.hds.cd.config.IParameterTree");
        assertDependency("gov.va.med.hds.cd.config.NonExistentParameterException");
        assertDependency("gov.va.med.hds.cd.config.ParameterCategory");
        assertDependency("gov.va.med.hds.cd.config.ParameterCategoryException");
        assertDependency("gov.va.med.hds.cd.config.configDAO.ConfigDAOException");
        assertDependency("gov.va.med.hds.cd.config.configDAO.IConfigDAO");
        assertDependency("gov.va.med.hds.cd.dao.DAORegistryException");
        assertDependency("gov.va.med.hds.cd.dao.IDAORegistry");
        assertDependency("gov.va.med.hds.cd.dao.IDataAccessObject");
        assertDependency("gov.va.med.hds.cd.runtime.IModule");
        assertDependency("gov.va.med.hds.cd.runtime.IModuleDescriptor");
        assertDependency("gov.va.med.hds.cd.runtime.IRuntimeContext");
        assertDependency("gov.va.med.hds.cd.runtime.ModuleNotFoundException");
        assertDependency("gov.va.med.hds.cd.runtime.ModuleStartupException");
        assertDependency("gov.va.med.hds.common.DisposeException");
        assertDependency("gov.va.med.hds.common.IDisposable");
        assertDependency("gov.va.med.hds.querytool.Constraint");
        assertDependency("gov.va.med.hds.querytool.Constraint$ItemChangedListener");
        assertDependency("gov.va.med.hds.querytool.CriteriaList");
        assertDependency("gov.va.med.hds.querytool.HTML");
        assertDependency("gov.va.med.hds.querytool.HTMLSelectionModel");
        assertDependency("gov.va.med.hds.querytool.HTMLSelectionModel$HTMLObjectItem");
        assertDependency("gov.va.med.hds.querytool.HTMLSelectionModel$ObjectID");
        assertDependency("gov.va.med.hds.querytool.IConstraint");
        assertDependency("gov.va.med.hds.querytool.ICriteriaList");
        assertDependency("gov.va.med.hds.querytool.ICriterion");
        assertDependency("gov.va.med.hds.querytool.IValue");
        assertDependency("gov.va.med.hds.util.mumps.StringUtil");
    }

    /**
     * Test application class
     */
    public void testApplicationClass() throws InvalidPluginException {
        // Check no application class yet
        assertNull(analyzer.getApplicationClass());

        // Analyze first jar
        doJar(1);
        // Check application class
        assertEquals("mumtest.configdata.XTestClass", analyzer.getApplicationClass());

        // Analyze second jar
        doJar(2);
        // Check we don't have application class
        assertNull(analyzer.getApplicationClass());
    }

    /**
     * Test startup class
     */
    public void testStartupClass() throws InvalidPluginException {
        // Check no startup class yet
        assertNull(analyzer.getStartupClass());

        // Analyze first jar
        doJar(1);
        // Check startup class
        assertEquals("mumtest.configdata.XStartupClass", analyzer.getStartupClass());

        // Analyze second jar
        doJar(2);
        // Check we don't have startup class
        assertNull(analyzer.getStartupClass());
    }

    /**
     * Test class listeners
     */
    public void testClassLists() throws InvalidPluginException  {
        // Create pointer for callback method to use
        classes = new ArrayList();
        // Register for class callbacks
        analyzer.assignClassListener(this);

        // Analyze first jar
        doJar(1);
        // Check callbacks
        assertEquals(7, classes.size());
        assertTrue(classes.contains("mumtest.configdata.XIApplicationDescendant"));
        assertTrue(classes.contains("mumtest.configdata.XIStartupDescendant"));
        assertTrue(classes.contains("mumtest.configdata.XStartupClass"));
        assertTrue(classes.contains("mumtest.configdata.XTestClass"));
        assertTrue(classes.contains("mumtest.configdata.XAbstractStartup"));
        assertTrue(classes.contains("mumtest.configdata.XAbstractApplication"));
        assertTrue(classes.contains("DefaultPkgCls"));

        // Clear classes list
        classes.clear();

        // Analyze second jar
        doJar(2);
        // Check callbacks
        assertEquals(7, classes.size());
        assertTrue(classes.contains("gov.va.med.hds.cd.config.Configuration"));
        assertTrue(classes.contains("gov.va.med.hds.querytool.Constraint"));
        assertTrue(classes.contains("gov.va.med.hds.cd.ccow.internal.ContextModule"));
        assertTrue(classes.contains("EmptyClass"));
        assertTrue(classes.contains("gov.va.med.hds.querytool.HTMLSelectionModel$HTMLObjectItem"));
        assertTrue(classes.contains("gov.va.med.hds.common.IDisposable"));
        assertTrue(classes.contains("javax.swing.JCheckBoxMenuItem"));
    }

    /**
     * Test jar file errors
     */
    public void testJarErrors() {
        // Analyze bogus jar with multiple application classes
        try {
            doJar(3);
            fail("Should have thrown InvalidPluginException");
        } catch (InvalidPluginException e) {
            assertEquals(IMUMConstants.MULTIPLE_APPLICATION_CLASSES, e.getMessage());
        }

        // Analyze bogus jar with multiple startup classes
        try {
            doJar(4);
            fail("Should have thrown InvalidPluginException");
        } catch (InvalidPluginException e) {
            assertEquals(IMUMConstants.MULTIPLE_STARTUP_CLASSES, e.getMessage());
        }
    }

    /**
     * Test class constructor so unit test can register with JUnit.  Creates a
     * new test with the given name.
     */
    public JarFileAnalyzerTest(String name) {
        super(name);
    }

    /**
     * Method called before each test case.
     */
    protected void setUp() throws Exception {
        super.setUp();

        analyzer = new JarFileAnalyzer(null, null);
    }

    /**
     * Method called at end of each test case.
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Go through one of the jar files and make sure that we find and return
     * all of the classes in the files.
     *
     * @param idx      The index of the jar file to use
     *
     * @exception InvalidPluginException
     *                     If appears to be an invalid mum plugin jar
     */
    private void doJar(final int idx) throws InvalidPluginException {
        doJar(jars[idx - 1]);
    }

    /**
     * Go through a jar file and make sure that we find and return
     * all of the classes in the file.
     *
     * @param jar      Jar file name
     *
     * @exception InvalidPluginException
     *                     If appears to be an invalid plugin jar
     */
    private void doJar(final String jar) throws InvalidPluginException {
        URL url = this.getClass().getClassLoader().getResource(jar);
        assertNotNull("Should have found " + jar, url);

        analyzer.analyzeJar(url);
    }

    /**
     * Compare expected number of dependencies.
     *
     * @param count      Expected number of dependencies
     */
    private void assertDependencyCount(int count) {
        if (analyzer.getDependencies().size() != count) {
            showValues(analyzer.getDependencies());

            fail("Expected dependency count of " + Integer.toString(count)
                    + " but was " + Integer.toString(analyzer.getDependencies().size()));
        }
    }

    /**
     * Check for a specific dependency.
     *
     * @param pkg      Full package
     */
    private void assertDependency(final String pkg) {
        if (!analyzer.getDependencies().contains(pkg)) {
            showValues(analyzer.getDependencies());

            fail("Should have had dependency " + pkg);
        }
    }

    /**
     * Dump values to console in alphabetical order.
     *
     * @param strings      List of packaged classes or packages
     */
    private void showValues(SimpleList strings) {
        List list = new ArrayList(strings.getList());
        Collections.sort(list);

        for (int i = 0; i < list.size(); i++) {
            System.out.println((String)list.get(i));
        }
    }

    /**
     * Compare expected number of classes.
     *
     * @param count      Expected number of classes
     */
    private void assertClassCount(int count) {
        if (analyzer.getClasses().size() != count) {
            showValues(analyzer.getClasses());

            fail("Expected class count of " + Integer.toString(count)
                    + " but was " + Integer.toString(analyzer.getClasses().size()));
        }
    }

    /**
     * Check for a specific class.
     *
     * @param cls      Full class name
     */
    private void assertClass(final String cls) {
        if (!analyzer.getClasses().contains(cls)) {
            showValues(analyzer.getClasses());

            fail("Should have had class " + cls);
        }
    }

    /**
     * Compare expected number of packages.
     *
     * @param count      Expected number of packages
     */
    private void assertPackageCount(int count) {
        if (analyzer.getPackages().size() != count) {
            showValues(analyzer.getPackages());

            fail("Expected pacakge count of " + Integer.toString(count)
                    + " but was " + Integer.toString(analyzer.getPackages().size()));
        }
    }

    /**
     * Check for a specific package.
     *
     * @param cls      Full package name
     */
    private void assertPackage(final String cls) {
        if (!analyzer.getPackages().contains(cls)) {
            showValues(analyzer.getPackages());

            fail("Should have had package " + cls);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void classFound(final String className) {
        // If not already have this class, add it
        if (classes != null && !classes.contains(className)) {
            classes.add(className);
        }
    }
}
