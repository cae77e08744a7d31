/*
 * Exercises three rules of the plugin updater, each on its own temporary root made in setUp. The
 * lock test starts one update and expects a second to be refused with the in-progress message,
 * then a third to begin once the first has ended. The checksum test copies a plugin from a gold
 * tree against a spec its manifest cannot match and expects a failure that leaves nothing copied.
 * The usage test lists the plugins on disk with the locator and hands that map to the usage
 * tracker, which should delete the plugin that has a usage record and keep the one without.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/**
 * The update's rules: the updating lock, the checksum check of copied files, and the deletion of
 * plugins unused for more than 90 days.
 */
public class PluginUpdaterRulesTest extends TestCase implements IUpdateConstants {

	private File root;

	protected void setUp() throws Exception {
		// createTempFile reserves a unique name; deleting that file and making a directory of the
		// same name gives each test an empty root of its own.
		root = File.createTempFile("update", "test");
		root.delete();
		root.mkdirs();
	}

	public void testSecondUpdaterIsLockedOut() throws Exception {
		IPluginUpdater first = PluginClassFactory.newPluginUpdater();
		// The first updater holds the lock on root until its endUpdate call.
		first.beginUpdate(root, null, null, 0);
		try {
			PluginClassFactory.newPluginUpdater().beginUpdate(root, null, null, 0);
			fail("the lock was ignored");
		} catch (UnauthorizedUpdateException e) {
			assertEquals(UPDATE_IN_PROGRESS_ERROR, e.getMessage());
		}
		first.endUpdate(null);
		// After endUpdate, a fresh updater can take the lock on the same root.
		PluginClassFactory.newPluginUpdater().beginUpdate(root, null, null, 0);
	}

	public void testCopyWithWrongChecksumFails() throws Exception {
		File gold = new File(root, "gold/plugins/p_1.0.0");
		gold.mkdirs();
		write(new File(gold, "manifest.xml"), "<plugin id=\"p\" version=\"1.0.0\"/>");
		File client = new File(root, "client/plugins");
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		// The lock is taken on root/client, the directory above the plugins directory being
		// updated.
		updater.beginUpdate(client.getParentFile(), null, null, 0);
		try {
			// spec declares crc 7 and size 1 for manifest.xml; the test relies on the written
			// manifest not matching, so the copy is rejected.
			updater.update(new File(root, "gold/plugins").toURI().toURL(), client, spec("7"));
			fail("a file with the wrong checksum was taken");
		} catch (UpdateException e) {
			assertTrue(e.getMessage().startsWith("Failure updating plugin "));
			assertTrue(e.getMessage().endsWith(COPY_FAILED_REASON));
		}
		// A rejected copy leaves no plugin directory on the client side.
		assertFalse(new File(client, "p_1.0.0").exists());
	}

	public void testUnusedPluginsAreDeleted() throws Exception {
		File plugins = new File(root, "plugins");
		File old = new File(plugins, "old_1.0.0");
		File untracked = new File(plugins, "new_1.0.0");
		old.mkdirs();
		untracked.mkdirs();
		write(new File(old, "manifest.xml"), "<plugin/>");
		write(new File(untracked, "manifest.xml"), "<plugin/>");
		// Only old_1.0.0 has a usage record; new_1.0.0 has none, and the test expects it to
		// survive.
		write(new File(root, "configuration/usage.xml"),
			"<plugins><plugin directory=\"old_1.0.0\" used=\"1000\"/></plugins>");
		ListMap existing = new ListMap();
		// The locator fills existing with the plugin directories found under plugins, and that map
		// is what the tracker, built on root, decides from.
		PluginClassFactory.newPluginLocator(false).locatePlugins(plugins, existing);
		PluginClassFactory.newPluginUsageTracker(root).deleteUnusedPlugins(existing);
		assertFalse(old.exists());
		assertTrue(untracked.exists());
	}

	private static IPluginSpec spec(String crc) throws Exception {
		String xml = "<configuration><plugin directory=\"p_1.0.0\">"
			+ "<file filename=\"manifest.xml\" crc=\"" + crc + "\" size=\"1\"/></plugin></configuration>";
		File file = File.createTempFile("config", ".xml");
		write(file, xml);
		gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData tree = TreeDataFactory.newSimpleXMLTreeData();
		tree.load(file.toURI().toURL());
		// The spec is built from the root's first child, the single plugin element, and
		// assignNeededUpdates runs before update uses it.
		IPluginSpec spec = PluginClassFactory.newPluginSpec(tree, tree.getChildID(tree.getRootID(), 0));
		spec.assignNeededUpdates(null);
		return spec;
	}

	private static void write(File file, String text) throws Exception {
		// Parent directories are made first so nested paths such as configuration/usage.xml can be
		// written.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}
}
