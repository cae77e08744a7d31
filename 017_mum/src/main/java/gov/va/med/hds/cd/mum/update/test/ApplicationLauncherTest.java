/*
 * Checks that ApplicationLauncher starts a configured application class and passes it the expected
 * values. The test class is itself that application: setUp registers three mock plugin specs,
 * names this class as the app class of the second one, and clears the static "passed" fields, and
 * the tests expect launchApplication to call run, which records its arguments in those fields. The
 * tests cover the order and class loaders of the plugin sources handed to run, the settings tree
 * built from a config URL and the startup settings, the error when a test argument finds no JUnit
 * plugin, and how "-name=value" arguments rewrite values in a clparam-annotated settings file.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.loader.test.TestSharedClassLoader;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.utils.IIgnoreApplication;

import java.io.StringWriter;
import java.net.URL;
import java.util.Arrays;

import junit.framework.TestCase;

public class ApplicationLauncherTest extends TestCase
    implements IApplication, IIgnoreApplication, IMUMTestConstants,
        IUpdateConstants
    {
    // types
    private static class DummySplashScreen implements ISplashScreen
        {
        /**
         * Does nothing, so the launcher can close the splash without side effects; it only has to
         * be non-null for testLaunch.
         */
        public void close() { }
        }
    // data
    private static String[] passedArgs;
    /**
     * Like passedArgs, these are static so the values run stores are visible here whichever
     * instance of this class receives the call; setUp resets them because static values would
     * otherwise carry over between test methods.
     */
    private static ITreeData passedConfigXML;
    private static ISplashScreen passedSplash;
    private static IPluginSource[] passedPlugins;
    /**
     * Specs keyed by ID in insertion order; setUp relies on get(i) returning them in the order
     * added, to match manifest index i.
     */
    private ListMap specs;
    private TestStartupInfo info;
    private String[] args;
    private IApplicationLauncher launcher;
    private MockPluginSpec startupSpec; // spec for plugin containing the Main class
    private MockPluginSpec appSpec; // spec for plugin containing the run application
    private MockPluginSpec otherSpec; // spec for some random plugin that gets loaded
    private TestUtils utils;
    // methods
    public void testLaunch() throws Throwable
        {
        // The fields must start null, proving the values seen afterwards come from this launch.
        assertNull(passedArgs);
        assertNull(passedPlugins);
        assertNull(passedSplash);
        launcher.launchApplication(null, specs, info, startupSpec);
        // assertEquals on arrays falls back to Object.equals, that is identity, so run must
        // receive the very array set in setUp.
        assertEquals(args, passedArgs);
        assertNotNull(passedPlugins);
        // One plugin source per spec, in the order the specs were added: startup at 0, app at 1,
        // other at 2, each with its own spec's loader and the manifest for that index.
        assertEquals(3, passedPlugins.length);
        assertEquals(startupSpec.getClassLoader(), passedPlugins[0].getClassLoader());
        assertEquals("one.two.three.four.five", passedPlugins[0].getManifest().getAttribute(passedPlugins[0].getManifest().getRootID(), "id"));
        assertNotNull(passedSplash);
        assertEquals(appSpec.getClassLoader(), passedPlugins[1].getClassLoader());
        assertEquals("gov.va.med.hds.cd.mum.testing.some.plugin", passedPlugins[1].getManifest().getAttribute(passedPlugins[1].getManifest().getRootID(), "id"));
        assertEquals(otherSpec.getClassLoader(), passedPlugins[2].getClassLoader());
        assertEquals("my.plugin", passedPlugins[2].getManifest().getAttribute(passedPlugins[2].getManifest().getRootID(), "id"));
        }
    public void testConfigXML() throws Throwable
        {
        // try with no settings
        launcher.launchApplication(
            utils.getConfigURL("config1.xml"),
            specs, info, startupSpec);
        // config1.xml with the Settings(null) from setUp must yield a root with no children and no
        // attributes.
        assertEmptySettings(passedConfigXML);
        // try with a valid settings
        ILoadableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
        URL url = utils.getConfigURL("config2.xml");
        xml.load(url);
        // Settings are now built from config2.xml itself, and the same URL is passed as the
        // config, so the tree handed to run must save as mergedXML.
        info.setSettings(new Settings(xml));
        launcher.launchApplication(url, specs, info, startupSpec);
        StringWriter writer = new StringWriter();
        ((ISavableTreeData) passedConfigXML).save(writer);
        String result = writer.toString();
        // The actual text doubles as the failure message, so a mismatch prints the full output.
        assertEquals(result, mergedXML, result);
        }
    public void testJUnitNotFound() throws Throwable
        {
        try
            {
            // Every spec here is a mock with no JUnit plugin among them, so a "-test" argument
            // must make the launcher throw with this exact message.
            info.setArgs(new String[] { "-test=whatever" });
            launcher.launchApplication(
                utils.getConfigURL("config1.xml"),
                specs, info, startupSpec);
            fail("Should have thrown IllegalArgumentException");
            }
        catch (IllegalArgumentException e)
            {
            assertEquals("The JUnit plugin was not found.", e.getMessage());
            }
        }
    /**
     * Each step keeps the earlier args and expected values and changes one or two, so later steps
     * also check that earlier parameters still apply. args is indexed by argument slot, values by
     * placeholder: values[i] fills the placeholder numbered i+1 in paramXML.
     */
    public void testCommandLineParamMapping() throws Throwable
        {
        // no params
        assertCommandLineParameters(null, null);
        // no values
        String[] args = new String[9];
        String[] values = new String[9];
        // Nine null arguments must be ignored, leaving every placeholder at its default.
        Arrays.fill(args, null);
        Arrays.fill(values, null);
        assertCommandLineParameters(args, values);
        // partial
        args[0] = "-FiVe=12345";
        values[5] = "12345";
        values[7] = "12345";
        assertCommandLineParameters(args, values);
        // mixed case
        args[1] = "-T=teSTing";
        values[0] = "teSTing";
        assertCommandLineParameters(args, values);
        args[1] = "-t=testing one more timE";
        values[0] = "testing one more timE";
        assertCommandLineParameters(args, values);
        // overwrite
        args[1] = "-testing=testing again";
        values[0] = "testing again";
        args[2] = "-node2=whatever";
        values[2] = "whatever";
        assertCommandLineParameters(args, values);
        // multiple nested influences
        args[3] = "-harry=monkey";
        values[6] = "monkey";
        assertCommandLineParameters(args, values);
        // empty value
        args[4] = "-fred=";
        values[3] = "";
        assertCommandLineParameters(args, values);
        // replace whole subtree with value
        args[5] = "-node1=smile";
        values[1] = ">smile</node1>";
        args[6] = "-four=greetings";
        values[4] = ">greetings</node4>";
        args[2] = null;
        values[2] = null;
        assertCommandLineParameters(args, values);
        // multiple influences of differing types
        args[8] = "-ta1=whatever";
        values[8] = "whatever";
        assertCommandLineParameters(args, values);
        values[8] = "ZYAHSADFASD fhdj fhjk fhsdja";
        args[8] = "-zxt=" + values[8];
        assertCommandLineParameters(args, values);
        }

    // helper methods
    /**
     * Asserts that the passed in settings are an empty settings tree
     */
    private void
        assertEmptySettings(ITreeData xml)
        {
        assertNotNull(xml);
        // The tree must have a root, but that root must have zero child elements and zero
        // attributes.
        assertTrue(xml.hasRoot());
        int root = xml.getRootID();
        assertEquals(0, xml.getChildCount(root));
        assertEquals(0, xml.getAttributeCount(root));
        }
    /**
     * asserts that the command line parameters were correctly used
     */
    private void
        assertCommandLineParameters(String[] args, String[] commands) throws Throwable
        {
        // load up the startup info
        info.setArgs(args);
        ILoadableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
        // Settings and config URL both come from clparam.xml, so the expected output is that file
        // with only the arguments applied.
        xml.load(utils.getConfigURL("clparam.xml"));
        info.setSettings(new Settings(xml));
        launcher.launchApplication(utils.getConfigURL("clparam.xml"), specs, info, startupSpec);
        assertNotNull(passedConfigXML);
        // generate our version of the correct xml
        int len = 0;
        StringBuffer buf = new StringBuffer(paramXML);
        if (commands != null)
            {
            // Null commands leave len at 0, so every placeholder takes its default.
            len = commands.length;
            }
        // replace in temp xml
        for (int i = 0; i < paramVars.length; i++)
            {
            String value;
            // A null entry, or an index past the end of commands, falls back to the default.
            if (i < len && commands[i] != null)
                {
                value = commands[i];
                }
            else
                {
                value = paramDefaults[i];
                }
            // replace var manually 
            int idx = buf.indexOf(paramVars[i]);
            buf.delete(idx, idx + paramVars[i].length());
            buf.insert(idx, value);
            }
        // write out passed xml
        StringWriter writer = new StringWriter();
        ((ISavableTreeData) passedConfigXML).save(writer);
        // A plain text comparison, so the CRLF line endings and indentation in paramXML must match
        // what save writes.
        assertEquals(buf.toString(), writer.toString());
        }
    // data
    private String mergedXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
        + "<settings>\r\n"
        + "  <whatever setting=\"WHATEVER\">Hello</whatever>\r\n"
        + "  <merged c=\"d\">\r\n"
        + "    <testing e=\"f\">\r\n"
        + "      <zzz setting=\"nested\">InTernaL</zzz>\r\n"
        + "    </testing>\r\n"
        + "    <something setting=\"ug\">else</something>\r\n"
        + "    <smile setting=\"smile, you&apos;re on candid camera\">G r e e t i n g s</smile>\r\n"
        + "  </merged>\r\n"
        + "  <d2>smile</d2>\r\n"
        + "</settings>";
    /**
     * Placeholders in paramXML; position i pairs with paramDefaults[i] and with index i of the
     * expected values.
     */
    private String[] paramVars = 
        {
        "%1%",
            "%2%",
            "%3%",
            "%4%",
        "%5%",
            "%6%",
        "%7%",
        "%8%",
        "%9%"
        };
    /**
     * Expected text when no argument targets a placeholder; entries 1 and 4 include markup because
     * they finish the element tag.
     */
    private String[] paramDefaults = 
        {
        "bbb",
            "/>",
            "some value",
            "george",
        ">44444</node4>",
            "12345",
        "beetle",
        "55555",
        "test attribute setting value"
        };
    /**
     * Expected saved form of the launched settings, with %n% marking each value that an argument
     * may change.
     */
    private String paramXML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
        + "<settings>\r\n"
        + "  <test clparam=\"testing,t,TST\">%1%</test>\r\n"
        + "  <test2>\r\n"
        + "    <node1 clparam=\"noDe1\"%2%\r\n"
        + "    <node2 clparam=\"node2\">%3%</node2>\r\n"
        + "    <node3>\r\n"
        + "      <child testAttrib=\"%9%\" testAttrib-clparam=\"zxt,ta1\" testAttrib-setting=\"ta2\">\r\n"
        + "        <grandchild clparam=\"fred\">%4%</grandchild>\r\n"
        + "      </child>\r\n"
        + "    </node3>\r\n"
        + "    <node4 clparam=\"four\" setting=\"four\"%5%\r\n"
        + "    <node5 clparam=\"five\" setting=\"five\">%6%</node5>\r\n"
        + "    <node6>\r\n"
        + "      <child>\r\n"
        + "        <grandchild clparam=\"harry\" setting=\"six\">%7%</grandchild>\r\n"
        + "      </child>\r\n"
        + "    </node6>\r\n"
        + "  </test2>\r\n"
        + "  <test3 clparam=\"five\">%8%</test3>\r\n"
        + "</settings>";
    // constructors
    public ApplicationLauncherTest()
        {
        super("");
        }
    public ApplicationLauncherTest(
        String name)
        {
        super(name);
        }
    // methods
    protected void setUp() throws Exception
        {
        super.setUp();
        utils = new TestUtils(this);
        launcher = new ApplicationLauncher();
        args = new String[] { "something" };
        specs = new ListMap();
        info = new TestStartupInfo();
        startupSpec = new MockPluginSpec(20);
        appSpec = new MockPluginSpec(15);
        otherSpec = new MockPluginSpec(4);
        // Insertion order fixes the indices used below and the plugin order testLaunch expects.
        specs.add(startupSpec.getID(), startupSpec);
        specs.add(appSpec.getID(), appSpec);
        specs.add(otherSpec.getID(), otherSpec);
        // set my class as the run application
        appSpec.setAppClass(getClass().getName());
        // set loader and manifest
        for (int i = 0; i < specs.size(); i++)
            {
            MockPluginSpec spec = (MockPluginSpec) specs.get(i);
            // Each spec gets its own TestSharedClassLoader instance, parented by this test's
            // loader; testLaunch tells the plugin sources apart by these instances.
            spec.setClassLoader(new TestSharedClassLoader(getClass().getClassLoader()));
            spec.setManifestURL(utils.getManifestURL(i));
            }
        // initialize data and mock plugins
        info.setArgs(args);
        // The startup loader here is the one expected on passedPlugins[0].
        info.setLoader(startupSpec.getClassLoader());
        info.setSplashScreen(new DummySplashScreen());
        // Settings(null) is the "no settings" case that testLaunch and the first half of
        // testConfigXML run with.
        info.setSettings(new Settings(null));
        passedArgs = null;
        passedConfigXML = null;
        passedPlugins = null;
        passedSplash = null;
        }
    /**
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception
        {
        super.tearDown();
        }
    /**
     * Entry point the launcher invokes on the app class named in appSpec; it stores every argument
     * for the assertions and returns at once.
     */
    public void run(String[] args, ITreeData configXML,
        IPluginSource[] plugins, ISplashScreen splash)
        {
        // store passed values and exit
        passedArgs = args;
        passedConfigXML = configXML;
        passedPlugins = plugins;
        passedSplash = splash;
        }
    }
