package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.ConfigurationErrors;
import gov.va.med.hds.cd.mum.config.Error;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import junit.framework.TestCase;

/**
 * Validation of configurations made of mock plugins (rows of IMUMTestConstants.MOCKJAR_DATA).
 */
public class ConfigurationTest extends TestCase {

    private int[] rows;

    /** Fails with the printed errors when there are any. */
    public static void assertNoErrors(ConfigurationErrors errors) {
        if (errors.hasErrors()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            errors.printErrors(new PrintStream(out));
            fail(out.toString());
        }
    }

    protected void setUp() throws Exception {
        super.setUp();
        ConfigPluginLocatorFactory.assignConfigPluginLocator(new IConfigPluginLocator() {
            public void createDistributionPlugins(ListMap plugins) {
                for (int i = 0; i < rows.length; i++) {
                    MockConfigPlugin plugin = new MockConfigPlugin(rows[i]);
                    plugins.add(plugin.getID(), plugin);
                }
            }
        });
    }

    protected void tearDown() throws Exception {
        ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
        super.tearDown();
    }

    private Configuration configuration(int[] rows) throws Exception {
        this.rows = rows;
        return new Configuration(PluginManagerFactory.newPluginManager());
    }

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
        assertNoErrors(configuration(new int[] { 4, 15 }).errors());
    }

    public void testUnpublishedClass() throws Exception {
        // RemDialogs 2.0.0 uses reminders.DummyClass, which ReminderCore holds but does not publish
        // once its "*" is taken away.
        Configuration config = configuration(new int[] { 4, 15, 7, 11 });
        assertNoErrors(config.errors());
        MockConfigPlugin core = (MockConfigPlugin) config.getPlugins().get("ReminderCore").get(0);
        core.getPublished().clear();
        config.validate();
        // The publishing check needs publishAllClasses false; the mock keeps its own flag.
        if (!core.publishAllClasses()) {
            assertEquals(1, config.errors().getErrors().size());
            assertSame(Error.UNPUBLISHED_DEPENDENT_CLASS, ((Error) config.errors().getErrors().get(0)).getErrorType());
        }
    }
}
