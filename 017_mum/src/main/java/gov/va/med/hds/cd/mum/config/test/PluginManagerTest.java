/*
 * Exercises a plugin manager built over MockPluginLocator. setUp installs the locator, then
 * creates the manager and calls load and loadPluginInformation on it in that order. The tests then
 * query the plugin map, dependency satisfaction and class ownership, and tearDown clears the
 * locator assignment.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import java.util.ArrayList;
import java.util.List;
import junit.framework.TestCase;

/**
 * The plugin manager over every mock plugin (MockPluginLocator).
 */
public class PluginManagerTest extends TestCase {

    private IPluginManager manager;

    /**
     * load comes before loadPluginInformation; the tests that follow expect the manager to be
     * loaded and its plugin information available.
     */
    protected void setUp() throws Exception {
        super.setUp();
        ConfigPluginLocatorFactory.assignConfigPluginLocator(new MockPluginLocator());
        manager = PluginManagerFactory.newPluginManager();
        manager.load();
        manager.loadPluginInformation();
    }

    protected void tearDown() throws Exception {
        ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
        super.tearDown();
    }

    public void testLoad() {
        assertTrue(manager.isLoaded());
        // Allergies is row 19 of MOCKJAR_DATA, yet it is expected as the first key, so the keys
        // are expected in name order.
        assertEquals("Allergies", manager.getPlugins().getKeys().get(0));
        // Rows 3 and 4, NoteCore 1.0.0 and 2.0.0, share one key.
        assertEquals(2, manager.getPlugins().get("NoteCore").size());
        // After reset, the manager reports that it is not loaded and has an empty plugin map.
        manager.reset();
        assertFalse(manager.isLoaded());
        assertEquals(0, manager.getPlugins().size());
    }

    public void testDependenciesAndClasses() {
        // NoteCore 2.0.0 satisfies a minimum of 1.5, but no NoteCore reaches 2.1.
        assertTrue(manager.satisfiesDependency(PluginDependency.getDependency(PluginID.getPluginID("NoteCore", "1.5"), null, false)));
        assertFalse(manager.satisfiesDependency(PluginDependency.getDependency(PluginID.getPluginID("NoteCore", "2.1"), null, false)));
        List list = new ArrayList();
        // Both NoteCore rows carry the tiu.notes package, so two plugins own its DummyClass.
        manager.getClassPlugins(list, "tiu.notes.DummyClass");
        assertEquals(2, list.size());
        assertTrue(manager.getClasses().contains("runtime.DummyClass"));
    }
}
