/*
 * Reads the shared settings and plugin list from ConfigurationServiceTest, logs in, runs the
 * desktop and clicks its Preferences... item. It then waits for the dialog whose tree holds a
 * Desktop category and selects that category. The time-out field must read 30; 45 is entered and
 * applied, and a fresh fetch from the configuration service must return 45. Restore Defaults
 * brings back 30, 500 shows the range message, and 50 is entered before Cancel, after which the
 * server still holds 45. The waitFor condition fills the dialog and tree fields that the later
 * steps and category read.
 */
package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IntegerFieldEditor;
import gov.va.med.hds.cd.config.internal.ConfigurationServiceTest;
import gov.va.med.hds.cd.config.ui.Swing;
import gov.va.med.hds.cd.prism.Prism;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.io.ByteArrayInputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The desktop's menu opens Preferences, whose tree lists the configurations of the plugins of
 * the desktop's perspectives; a category shows its page of field editors. Apply saves to the M
 * server (stand-in), Restore Defaults restores, a value out of range shows the error strip and
 * Cancel drops the edits.
 */
public class PreferencesTest extends RuntimeTestCase {

	private PreferencesDialog dialog;
	private JTree tree;

	public PreferencesTest(String name) {
		super(name);
	}

	public void testPreferences() throws Exception {
		getRuntime().readSettings(new ByteArrayInputStream(ConfigurationServiceTest.SETTINGS.getBytes("UTF-8")));
		parseRegistryResource(Manifests.registry(ConfigurationServiceTest.PLUGINS, ""));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
		final Prism desktop = (Prism) getRuntime().getPluginInstance("gov.va.med.hds.cd.prism");
		desktop.run(getRuntime(), null, new String[0]);
		final JMenuItem item = (JMenuItem) Swing.find(desktop.getActiveWindow().getFrame().getJMenuBar(),
			JMenuItem.class, "Preferences...");
		// invokeLater leaves the test thread free to poll for the dialog while the click is being
		// handled.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		// The condition runs on the event thread every 50 ms for up to 10 s, and each run assigns
		// dialog and tree again.
		Swing.waitFor("the Preferences dialog lists the desktop's configuration", new Swing.Condition() {
			public boolean holds() {
				dialog = (PreferencesDialog) Swing.window(PreferencesDialog.class);
				// The dialog may not be showing yet, so a null dialog leaves the tree null and the
				// condition false.
				tree = dialog == null ? null : (JTree) Swing.find(dialog, JTree.class, null);
				return tree != null && category("Desktop") != null;
			}
		});
		Swing.onEventThread(new Runnable() {
			public void run() {
				tree.setSelectionPath(new TreePath(category("Desktop").getPath()));
			}
		});
		// The first IntegerFieldEditor in the dialog is taken as the time-out editor.
		final JTextField timeout = (JTextField) ((IntegerFieldEditor) Swing.find(dialog, IntegerFieldEditor.class, null)).getField();
		assertEquals("30", timeout.getText());

		Swing.onEventThread(new Runnable() {
			public void run() {
				enter(timeout, "45");
				((JButton) Swing.find(dialog, JButton.class, "Apply")).doClick();
			}
		});
		// fetch reads the configuration again through the service, so 45 shows that Apply saved
		// the value.
		assertEquals("45", ConfigurationServiceTest.fetch(getRuntime(), "gov.va.med.hds.cd.prism")
			.getParameterValue("XHD DESKTOP TIMEOUT"));

		Swing.onEventThread(new Runnable() {
			public void run() {
				((JButton) Swing.find(dialog, JButton.class, "Restore Defaults")).doClick();
				// Restore Defaults puts the field back to 30 before anything is saved.
				assertEquals("30", timeout.getText());
				enter(timeout, "500");
				// 500 lies outside 1 to 120, so the error label must be showing.
				assertTrue(Swing.find(dialog, JLabel.class, "Enter a number between 1 and 120").isShowing());
				enter(timeout, "50");
				((JButton) Swing.find(dialog, JButton.class, "Cancel")).doClick();
			}
		});
		// After Cancel the dialog is gone, and the value read below is still the 45 from Apply, so
		// neither the restored 30 nor the 50 was saved.
		assertFalse(dialog.isShowing());
		assertEquals("45", ConfigurationServiceTest.fetch(getRuntime(), "gov.va.med.hds.cd.prism")
			.getParameterValue("XHD DESKTOP TIMEOUT"));
	}

	/** types the text and presses Enter */
	private static void enter(JTextField field, String text) {
		// Setting the text alone fires no action; postActionEvent runs the field's action
		// listeners as pressing Enter would.
		field.setText(text);
		field.postActionEvent();
	}

	/**
	 * Looks only at the root's direct children and returns null when no name matches, which keeps
	 * the waitFor condition false until the Desktop category is loaded.
	 */
	private IParameterCategory category(String name) {
		IParameterCategory root = (IParameterCategory) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (name.equals(root.getChildAt(i).getName())) {
				return root.getChildAt(i);
			}
		}
		return null;
	}
}
