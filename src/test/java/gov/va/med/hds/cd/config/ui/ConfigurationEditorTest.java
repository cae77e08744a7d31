/*
 * Logs in, runs the desktop and switches the active window to the configuration editor
 * perspective, taking its first visual component as the ConfigurationEditor and the first JTree
 * inside it. After waiting for the Desktop category and a non-empty definitions list, one
 * event-thread block does the following in order: it adds a Display category under Desktop and
 * adds two definitions to it; it renames Display to Screen through the tree model; it removes one
 * parameter. The editor's operations act on the tree selection, so each one is preceded by select.
 * reopen fetches a fresh editable configuration to check what was saved. The Screen category is
 * then deleted, and it must be missing from both the editor's tree and a fresh fetch.
 */
package gov.va.med.hds.cd.config.ui;

import gov.va.med.hds.cd.config.ConfigurationAdapter;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.internal.ConfigurationServiceTest;
import gov.va.med.hds.cd.config.internal.Configurator;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.Prism;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.io.ByteArrayInputStream;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.TreePath;

/**
 * The configuration editor perspective of the desktop: a category is added to a plugin's tree,
 * parameters from the definitions list are added to it, it is renamed, a parameter is removed and
 * the category deleted; each change reaches the M server (stand-in) and shows in the
 * configuration fetched anew.
 */
public class ConfigurationEditorTest extends RuntimeTestCase {

	private ConfigurationEditor editor;
	private JTree tree;

	public ConfigurationEditorTest(String name) {
		super(name);
	}

	public void testEditCategories() throws Exception {
		getRuntime().readSettings(new ByteArrayInputStream(ConfigurationServiceTest.SETTINGS.getBytes("UTF-8")));
		parseRegistryResource(Manifests.registry(ConfigurationServiceTest.PLUGINS, ""));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
		final Prism desktop = (Prism) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
		desktop.run(getRuntime(), null, new String[0]);
		Swing.onEventThread(new Runnable() {
			public void run() {
				IDesktopWindow window = desktop.getActiveWindow();
				window.setActivePerspective("gov.va.med.hds.cd.config.ui.perspective");
				// The editor is expected to be the perspective's first visual component; the cast
				// fails otherwise.
				editor = (ConfigurationEditor) window.getActivePerspective().getVisualComponents()[0].getVisualComponent();
				tree = (JTree) Swing.find(editor.getComponent(), JTree.class, null);
			}
		});
		Swing.waitFor("the desktop's categories are listed", new Swing.Condition() {
			public boolean holds() {
				// child tolerates a null parent, so the condition stays false while the tree has
				// no root.
				return child((IParameterCategory) tree.getModel().getRoot(), "Desktop") != null;
			}
		});
		// root names the Desktop category here, not the tree model's root.
		final IParameterCategory root = child((IParameterCategory) tree.getModel().getRoot(), "Desktop");
		final JList definitions = (JList) Swing.find(editor.getComponent(), JList.class, null);
		Swing.waitFor("the definitions are listed", new Swing.Condition() {
			public boolean holds() {
				return definitions.getModel().getSize() > 0;
			}
		});

		Swing.onEventThread(new Runnable() {
			public void run() {
				select(root);
				// The new category goes under the selected one, which is why Desktop is selected
				// first and Display is then looked up under it.
				editor.addCategory("Display");
				IParameterCategory display = child(root, "Display");
				select(display);
				add("XHD DESKTOP SHOW TIPS", definitions);
				add("XHD DESKTOP PRINT HEADER", definitions);
				// valueForPathChanged renames the category as an in-place edit of the tree node
				// would.
				tree.getModel().valueForPathChanged(new TreePath(display.getPath()), "Screen");
				select(child(display, "XHD DESKTOP PRINT HEADER"));
				// remove deletes the selected node, here the print header parameter just added.
				editor.remove();
			}
		});
		// reopen blocks on this thread while the configuration is fetched, so it runs outside the
		// event-thread block.
		IParameterCategory reopened = reopen();
		IParameterCategory screen = child(reopened, "Screen");
		assertNotNull(screen);
		assertNotNull(screen.getChild("XHD DESKTOP SHOW TIPS"));
		assertNull(screen.getChild("XHD DESKTOP PRINT HEADER"));
		// The existing time-out category must still be there, so the edits left their sibling
		// alone.
		assertNotNull(child(reopened, "Time-out in minutes"));

		Swing.onEventThread(new Runnable() {
			public void run() {
				select(child(root, "Screen"));
				editor.remove();
			}
		});
		// The first check reads the editor's own tree, and the second reads a configuration
		// fetched anew.
		assertNull(child(root, "Screen"));
		assertNull(child(reopen(), "Screen"));
	}

	/** adds the definition of that name to the selected category */
	private void add(String name, JList definitions) {
		// The loop does not stop at a match, so the last matching definition stays selected; if
		// none matches, the selection is left as it was and addParameter uses it.
		ListModel model = definitions.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (name.equals(model.getElementAt(i).toString())) {
				definitions.setSelectedIndex(i);
			}
		}
		editor.addParameter();
	}

	private void select(IParameterCategory category) {
		tree.setSelectionPath(new TreePath(category.getPath()));
	}

	/**
	 * Returns null for a null parent or when no direct child has the name, so calls can be nested
	 * as in child(display, ...).
	 */
	static IParameterCategory child(IParameterCategory parent, String name) {
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			if (name.equals(parent.getChildAt(i).getName())) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The editable configuration of the desktop plugin, fetched anew.
	 */
	private IParameterCategory reopen() throws Exception {
		final IParameterCategory[] root = new IParameterCategory[1];
		Configurator configurator = (Configurator) getRuntime().getPluginInstance("gov.va.med.hds.cd.config");
		// Only configurationReady is handled, so a failed fetch leaves root[0] null and the
		// assertion below fails after the wait.
		configurator.getMutableConfiguration("gov.va.med.hds.cd.prism", new ConfigurationAdapter() {
			public void configurationReady(ConfigurationReadyEvent cre) {
				synchronized (root) {
					root[0] = cre.getConfiguration().getParameterRoot();
					root.notifyAll();
				}
			}
		});
		synchronized (root) {
			// The null check under the lock keeps a callback that has already arrived from being
			// missed; the wait happens once and lasts at most 10 s.
			if (root[0] == null) {
				root.wait(10000);
			}
		}
		assertNotNull("the configuration arrived", root[0]);
		return root[0];
	}
}
