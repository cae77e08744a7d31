/*
 * Runs CommandLineUtility.main end to end against plugin manifests loaded from test resources,
 * capturing everything it prints by swapping System.out for an in-memory stream. setUp registers a
 * RedirectedPluginLocator holding the fred, george and harry manifests with
 * ConfigPluginLocatorFactory, deletes any earlier output file and turns on jar test mode in
 * ChecksumCalculator. tearDown restores System.out, clears the locator and turns jar test mode
 * off. The passthrough tests read the written configuration file back line by line and compare it
 * with an expected array built from the fragments below. The error tests add a bad manifest, then
 * check the printed report and that no file was written.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.config.CommandLineUtility;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * Continuation of test cases for CommandLineUtility.
 */
public class CommandLineUtilityTest2 extends TestCase implements IMUMTestConstants {

    /**
     * Receives everything main prints, so tests can compare it with an empty string or an expected
     * error report.
     */
    private ByteArrayOutputStream out;
    /**
     * Keeps the real System.out so tearDown can put it back.
     */
    private PrintStream old;
    private File configFile;
    private RedirectedPluginLocator locator;

    /**
     * Static because JUnit 3 builds a new instance for each test method. It counts finished tests
     * so the shared test directories are created before the first test and erased after the last
     * one. Every test method must increment it, or tearDown never sees maxTestCount and the
     * directories are left behind.
     */
    private static int testCount = 0;
    private static int maxTestCount = TestFileBuilder.numTests(CommandLineUtilityTest2.class);

    /**
     * Class-path prefix that getURL puts in front of every relative path below.
     */
    private String rootDir = "gov/va/med/hds/cd/mum/config/cmdutil/testdata/";
    private String pluginDir = "plugins/";
    private String settings = "settings.xml";
    private String badManifest = pluginDir + "bad/" + "manifest.xml";
    private String badManifest2 = pluginDir + "bad/" + "manifest2.xml";
    private String fredManifest = pluginDir + "fred/" + "manifest.xml";
    private String georgeManifest = pluginDir + "george/" + "manifest.xml";
    private String harryManifest = pluginDir + "harry/" + "manifest.xml";

    private String rawXML1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * The two passthrough tests expect different crc values in this header, so the header depends
     * on whether a settings file was supplied.
     */
    private String noSettingsCRC = "<configuration crc=\"1579692586\">";
    private String settingsCRC = "<configuration crc=\"3663834335\">";

    /**
     * Every error block ends with an extra EOL, so joined blocks are separated by a blank line, as
     * the printed report is expected to be.
     */
    private String error1 =
        "Error: UnavailableDependentPlugin" + IBootConstants.EOL +
        "Cause: No plugin satisfies required plugin dependency." + IBootConstants.EOL +
        "  Plugin dependency: mumtest.cmdutil.fred v5.0.0" + IBootConstants.EOL +
        "  Plugin requiring dependency:" + IBootConstants.EOL +
        "    mumtest.cmdutil.bad v1.0.0" + IBootConstants.EOL +
        IBootConstants.EOL;

    private String error2 =
        "Error: UnavailableDependentClass" + IBootConstants.EOL +
        "Cause: No plugin implements required class dependency." + IBootConstants.EOL +
        "  Class dependency: mumtest.plugin.one.TestClassFour" + IBootConstants.EOL +
        "  Plugin requiring dependency:" + IBootConstants.EOL +
        "    mumtest.cmdutil.bad v1.0.0" + IBootConstants.EOL +
        IBootConstants.EOL;

    private String error3 =
        "Error: UnpublishedDependentClass" + IBootConstants.EOL +
        "Cause: Required class available but not published by the providing plugin." + IBootConstants.EOL +
        "  Class: mumtest.cmdutil.george.SomeOtherClass" + IBootConstants.EOL +
        "  Plugin requiring dependency:" + IBootConstants.EOL +
        "    mumtest.cmdutil.bad v1.0.0" + IBootConstants.EOL +
        "  Plugin satisfying dependency if class were published:" + IBootConstants.EOL +
        "    mumtest.cmdutil.george v1.0.0" + IBootConstants.EOL +
        IBootConstants.EOL;

    // The class dependency errors may be reported in either order,
    // so two variations of the message are accepted.
    private String errorMessage1a = error1 + error2 + error3;
    private String errorMessage1b = error1 + error3 + error2;

    /**
     * For the second bad manifest only the plugin-dependency and unpublished-class blocks are
     * expected; the UnavailableDependentClass block is absent.
     */
    private String errorMessage2 = error1 + error3;

    /**
     * Plugin section in the order fred, george, harry, ending with the closing configuration tag,
     * so it is always the last fragment in an expected file. It holds 29 lines.
     */
    private String[] rawXML =
    {
        "  <plugin directory=\"mumtest.cmdutil.fred_1.0.0\" source=\"fred\">",
        "    <file filename=\"manifest.xml\" crc=\"3375330463\" size=\"367\"/>",
        "    <file filename=\"boot.jar\" crc=\"0\" size=\"0\"/>",
        "    <file filename=\"mum.jar\" crc=\"4253358179\" size=\"1285\">",
        "      <package>mumtest.cmdutil.fred</package>",
        "    </file>",
        "    <requires plugin=\"mumtest.cmdutil.george_1.0.0\"/>",
        "    <publish class=\"mumtest.cmdutil.fred.Child\"/>",
        "  </plugin>",
        "  <plugin directory=\"mumtest.cmdutil.george_1.0.0\" source=\"george\">",
        "    <file filename=\"manifest.xml\" crc=\"2613926290\" size=\"283\"/>",
        "    <file filename=\"george1.jar\" crc=\"759828660\" size=\"774\">",
        "      <package>mumtest.cmdutil.george</package>",
        "    </file>",
        "    <file filename=\"george2.jar\" crc=\"3172995416\" size=\"797\">",
        "      <package>mumtest.cmdutil.george</package>",
        "    </file>",
        "    <publish class=\"mumtest.cmdutil.george.Parent\"/>",
        "  </plugin>",
        "  <plugin directory=\"mumtest.cmdutil.harry_1.0.0\" source=\"harry\">",
        "    <application class=\"mumtest.cmdutil.harry.App\"/>",
        "    <file filename=\"manifest.xml\" crc=\"2943570524\" size=\"259\"/>",
        "    <file filename=\"harry.jar\" crc=\"1267477729\" size=\"1774\">",
        "      <package>mumtest.cmdutil.harry</package>",
        "      <package>gov.va.med.hds.cd.mum</package>",
        "    </file>",
        "    <requires plugin=\"mumtest.cmdutil.fred_1.0.0\"/>",
        "  </plugin>",
        "</configuration>",
    };

    private String[] settingsXML =
    {
        "  <settings>",
        "    <connection port=\"1234\" server=\"203.0.113.78\"/>",
        "    <something/>",
        "    <more stuff=\"data\">",
        "      <children/>",
        "      <test>This is a Test</test>",
        "    </more>",
        "    <mumpsConnection>",
        "      <server>mumps-server.example</server>",
        "      <port>9000</port>",
        "    </mumpsConnection>",
        "  </settings>",
    };

    /**
     * Startup block that runs fred's boot.jar; it comes right after the two header lines. It holds
     * 7 lines.
     */
    private String[] startupXML =
    {
        "  <startup plugin=\"mumtest.cmdutil.fred_1.0.0\" run=\"boot.jar\" source=\"fred\">",
        "    <files>",
        "      <file>manifest.xml</file>",
        "      <file>boot.jar</file>",
        "      <file>mum.jar</file>",
        "    </files>",
        "  </startup>",

    };

    /**
     * 29 plugin lines plus 7 startup lines plus the declaration and header lines gives 38. The
     * settings test adds 12 more for 50, and addXML fills these arrays exactly.
     */
    private int rawLen = rawXML.length + startupXML.length + 2;


    /**
     * With no settings argument, main must print nothing and write header, startup and plugin
     * sections in that order.
     */
    public void testPassthroughNoSettings() throws IOException {
        testCount++;
        assertFalse(configFile.exists());

        CommandLineUtility.main(new String[] { configFile.getPath() });
        assertEquals("", out.toString());

        assertTrue(configFile.exists());

        String[] xml = new String[rawLen];

        int idx = 0;
        xml[idx++] = rawXML1;
        xml[idx++] = noSettingsCRC;
        idx = addXML(xml, startupXML, idx);
        idx = addXML(xml, rawXML, idx);

        assertXML(xml);
    }


    public void testPassthroughWithSettings() throws IOException {
        testCount++;
        assertFalse(configFile.exists());

        // The settings file is passed as a "-settings=" argument holding its URL, and its block is
        // expected between the startup and plugin sections.
        CommandLineUtility.main(
            new String[] 
            {
                configFile.getPath(),
                "-settings=" + getURL(settings).toString()
            }
        );
        assertEquals("", out.toString());

        assertTrue(configFile.exists());

        String[] xml = new String[rawLen + settingsXML.length];

        int idx = 0;
        xml[idx++] = rawXML1;
        xml[idx++] = settingsCRC;
        idx = addXML(xml, startupXML, idx);
        idx = addXML(xml, settingsXML, idx);
        idx = addXML(xml, rawXML, idx);

        assertXML(xml);
    }


    /**
     * Adds a manifest with unmet dependencies to the three good ones. main must then print the
     * report and write no file.
     */
    public void testError() {
        testCount++;
        locator.addPlugin(getURL(badManifest));

        CommandLineUtility.main(new String[] { configFile.getPath() });
        assertFalse(configFile.exists());

        String result = out.toString();
        // The order of the class dependency errors is not fixed,
        // so both variations are checked.
        if (!result.equals(errorMessage1a) && !result.equals(errorMessage1b))
        { assertEquals(errorMessage1a, result); }
    }


    /**
     * Same as testError with the second bad manifest, whose report has a fixed order, so one exact
     * comparison is enough.
     */
    public void testErrorWithIgnore() {
        testCount++;
        locator.addPlugin(getURL(badManifest2));

        CommandLineUtility.main(new String[] { configFile.getPath() });
        assertFalse(configFile.exists());

        assertEquals(errorMessage2, out.toString());
    }


    public CommandLineUtilityTest2(String name) {
        super(name);
    }


    /**
     * Output is redirected and the locator is registered before any test calls main, because main
     * prints to System.out and takes its plugins from the factory.
     */
    protected void setUp() throws Exception {
        super.setUp();
        if (testCount == 0) { TestFileBuilder.initRootTestDirs(); }
        out = new ByteArrayOutputStream();
        old = System.out;
        System.setOut(new PrintStream(out));

        locator = new RedirectedPluginLocator();
        locator.addPlugin(getURL(fredManifest));
        locator.addPlugin(getURL(georgeManifest));
        locator.addPlugin(getURL(harryManifest));
        ConfigPluginLocatorFactory.assignConfigPluginLocator(locator);

        configFile = new File
            (TestFileBuilder.getGoldFile().getPath() + File.separator + "testConfig.xml");
        // Removed so that each test starts without the file, which the assertFalse checks at the
        // start of the passthrough tests depend on.
        if (configFile.exists()) { configFile.delete(); }

        MockJVM.Init();
        ChecksumCalculator.setJarTestMode(true);
    }


    protected void tearDown() throws Exception {
        super.tearDown();
        // Runs only after the last counted test; resetting the counter lets a later run build the
        // directories again.
        if (testCount == maxTestCount) {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;
        }
        System.setOut(old);
        MockJVM.ShutDown();
        ChecksumCalculator.setJarTestMode(false);
        ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
    }


    /**
     * ClassLoader.getResource returns null when the resource is missing, so a wrong path shows up
     * later as a null URL, not here.
     */
    private URL getURL(String path) {
        return getClass().getClassLoader().getResource(rootDir + path);
    }


    /**
     * Copies addition into xml starting at idx and returns the next free slot. For example,
     * startupXML placed at 2 returns 9, and rawXML placed at 9 returns 38. A target array that is
     * too short throws ArrayIndexOutOfBoundsException.
     */
    private int addXML(String[] xml, String[] addition, int idx) {
        for (int i = 0; i < addition.length; i++)
        { xml[i + idx] = addition[i]; }
        return addition.length + idx;
    }


    private void assertXML(String[] xml)
        throws FileNotFoundException, IOException
    {
        ArrayList list = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(configFile));
        String line;
        try {
            while ((line = reader.readLine()) != null) { list.add(line); }
        } finally { reader.close(); }

        // fail throws, so on a length mismatch the per-line loop never runs and cannot index past
        // the end of xml.
        if (list.size() != xml.length)
        { xmlFailure(list, xml, "XML Length does not match"); }

        // Stops at the first differing line, because xmlFailure always ends in fail.
        for (int i = 0; i < list.size(); i++) {
            line = (String) list.get(i);
            if (!xml[i].equals(line)) {
                xmlFailure(
                    list,
                    xml,
                    "Should have beed:\r\n" + xml[i] + "\r\n" +
                    "but was" + "\r\n" + line
                );
            }
        }
    }


    /**
     * Builds a failure message that lists every expected line and then every actual line,
     * separated by CRLF, so the whole file can be compared by eye.
     */
    private void xmlFailure(ArrayList list, String[] xml, String message) {
        StringBuffer buf = new StringBuffer(message);
        buf.append("\r\n");
        buf.append("Should have been:");
        buf.append("\r\n");
        for (int i = 0; i < xml.length; i++)
        { buf.append(xml[i]); buf.append("\r\n"); }
        buf.append("\r\n");
        buf.append("but was:");
        buf.append("\r\n");
        for (int i = 0; i < list.size(); i++)
        { buf.append(list.get(i)); buf.append("\r\n"); }

        fail(buf.toString());
    }
}
