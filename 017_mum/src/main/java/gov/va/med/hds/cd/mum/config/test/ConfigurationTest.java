/*
 * Checks how a Configuration validates sets of mock plugins taken from the rows of MOCKJAR_DATA.
 * setUp installs an anonymous locator in ConfigPluginLocatorFactory, and tearDown clears it. Each
 * test calls configuration() with the rows it wants, so the locator builds exactly those plugins.
 * The tests then compare the reported errors with the expected types, order and text. The
 * installed locator is shared through the factory, so every test depends on setUp having run
 * first.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.ConfigurationErrors;
import gov.va.med.hds.cd.mum.config.Error;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import junit.framework.TestCase;

/**
 * Validation of configurations made of mock plugins (rows of IMUMTestConstants.MOCKJAR_DATA).
 */
public class ConfigurationTest extends TestCase implements IMUMTestConstants {

    /**
     * The anonymous locator reads this field each time it is asked for plugins, so configuration()
     * must set it before the Configuration is built.
     */
    private int[] rows;

    /** Fails with the printed errors when there are any. */
    public static void assertNoErrors(ConfigurationErrors errors) {
        // The errors are printed into a byte buffer so that the failure message carries the whole
        // error report, not just a count.
        if (errors.hasErrors()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            errors.printErrors(new PrintStream(out));
            fail(out.toString());
        }
    }

    protected void setUp() throws Exception {
        super.setUp();
        // Replaces whatever locator the factory would otherwise supply, so the plugin manager
        // created later sees only the chosen mock rows.
        ConfigPluginLocatorFactory.assignConfigPluginLocator(new IConfigPluginLocator() {
            public void createDistributionPlugins(ListMap plugins) {
                for (int i = 0; i < rows.length; i++) {
                    MockConfigPlugin plugin = new MockConfigPlugin(rows[i]);
                    // Plugins are keyed by their ID. Two rows with the same id, such as NoteCore
                    // rows 3 and 4, end up under one key.
                    plugins.add(plugin.getID(), plugin);
                }
            }
        });
    }

    protected void tearDown() throws Exception {
        // Clearing the assignment keeps the mock locator from leaking into test classes that run
        // later.
        ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
        super.tearDown();
    }

    /**
     * Sets rows first and then builds a Configuration on a fresh plugin manager, which pulls its
     * plugins from the locator installed in setUp.
     */
    private Configuration configuration(int[] rows) throws Exception {
        this.rows = rows;
        return new Configuration(PluginManagerFactory.newPluginManager());
    }

    /**
     * With no rows at all, the test expects exactly two errors, in this order: the missing startup
     * plugin first, then the missing application plugin.
     */
    public void testMissingPlugins() throws Exception {
        ConfigurationErrors errors = configuration(new int[0]).errors();
        assertEquals(2, errors.getErrors().size());
        assertSame(Error.MISSING_STARTUP_PLUGIN, ((Error) errors.getErrors().get(0)).getErrorType());
        assertSame(Error.MISSING_APPLICATION_PLUGIN, ((Error) errors.getErrors().get(1)).getErrorType());
    }

    public void testPluginDependency() throws Exception {
        // NoteCore 2.0.0 is the startup and application plugin and requires Runtime 1.0.0.
        ConfigurationErrors errors = configuration(new int[] { 4 }).errors();
        assertEquals(1, errors.getErrors().size());
        assertEquals("Error: UnavailableDependentPlugin" + IBootConstants.EOL
                + "Cause: No plugin satisfies required plugin dependency." + IBootConstants.EOL
                + "  Plugin dependency: Runtime v1.0.0" + IBootConstants.EOL
                + "  Plugin requiring dependency:" + IBootConstants.EOL
                + "    NoteCore v2.0.0" + IBootConstants.EOL, errors.getErrors().get(0).toString());
        // Adding row 15, Runtime_1.0.0, satisfies NoteCore's requirement, so the same
        // configuration then reports nothing.
        assertNoErrors(configuration(new int[] { 4, 15 }).errors());
    }

    public void testGoodConfiguration() throws Exception {
        assertNoErrors(configuration(GOOD_CONFIG).errors());
    }

    public void testClassRules() throws Exception {
        // Vitals uses Imaging's unpublished class; MyLib uses Runtime's published class without
        // requiring Runtime.
        ConfigurationErrors errors = configuration(new int[] { 4, 15, 20, 16, 5 }).errors();
        assertEquals(2, errors.getErrors().size());
        // Plugins are validated in id order: MyLib before Vitals.
        assertSame(Error.UNREACHABLE_DEPENDENT_CLASS, ((Error) errors.getErrors().get(0)).getErrorType());
        Error unpublished = (Error) errors.getErrors().get(1);
        assertSame(Error.UNPUBLISHED_DEPENDENT_CLASS, unpublished.getErrorType());
        // The message names the offending class, and the found list names the plugin that owns it.
        assertEquals("Class: imaging.DummyClass", unpublished.getMessage());
        assertEquals("Imaging v1.0.0", unpublished.getFoundList().get(0).toString());
    }

    public void testCycle() throws Exception {
        // Rows 4 and 15 alone validate cleanly, so the only error expected later comes from the
        // dependency added below.
        Configuration config = configuration(new int[] { 4, 15 });
        IConfigPlugin runtime = (IConfigPlugin) config.getPlugins().get("Runtime").get(0);
        // Makes Runtime require NoteCore 2.0.0 as well. Since NoteCore already requires Runtime,
        // this closes a loop.
        runtime.getPluginDependencies().add("NoteCore",
                PluginDependency.getDependency(PluginID.getPluginID("NoteCore", "2.0.0"), null, false));
        // validate() runs again so that the errors reflect the dependency added after
        // construction.
        config.validate();
        assertEquals(1, config.errors().getErrors().size());
        Error cycle = (Error) config.errors().getErrors().get(0);
        assertSame(Error.CYCLIC_DEPENDENCY, cycle.getErrorType());
        // The reported path starts and ends with NoteCore, which shows where the cycle closes.
        assertTrue(cycle.toString(), cycle.toString().endsWith("    NoteCore v2.0.0" + IBootConstants.EOL
                + "    Runtime v1.0.0" + IBootConstants.EOL + "    NoteCore v2.0.0" + IBootConstants.EOL));
    }
}
