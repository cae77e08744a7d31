/*
 * Signs on as a user, runs the cardiology visits report down to its two rows, then checks export
 * and printing. With the export key, the exported file must equal the table model's two rows as
 * tab-separated lines, and print preview must open a frame showing "Page 1". Without the key, both
 * buttons and both File menu items stay disabled.
 */
package gov.va.med.hds.querytool.ui;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Export the results of a report to a tab-separated file and print preview them; both only for a
 * user holding the export key.
 */
public class ExportPrintTest extends QueryToolDesktopCase {

	public ExportPrintTest(String name) {
		super(name);
	}

	public void testExportAndPrintPreview() throws Exception {
		start("SAMPLE1", "SAMPLE1!!");
		runCardiologyVisits();

		// The temp file only supplies a unique path; deleting it lets the later isFile wait tell
		// when the export has written the file.
		final File file = File.createTempFile("results", ".txt");
		final String path = file.getPath();
		file.delete();
		// Answer starts polling at once, so it must exist before the click that opens the modal
		// save dialog.
		Answer save = new Answer("Save CPRS Report Data as", file.getPath(), "Save");
		click("Export...");
		save.done();
		final JTable table = (JTable) visible(JTable.class);
		StringBuffer expected = new StringBuffer();
		// Built from the model, not the view, over the two rows the report leaves; every line, the
		// last included, ends in '\n'.
		for (int row = 0; row < 2; row++) {
			for (int column = 0; column < table.getModel().getColumnCount(); column++) {
				expected.append(column > 0 ? "\t" : "").append(table.getModel().getValueAt(row, column));
			}
			expected.append('\n');
		}
		waitFor(new Condition() {
			public boolean holds() {
				return new File(path).isFile();
			}
		});
		byte[] content = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(content);
		in.close();
		file.delete();
		assertEquals(expected.toString(), new String(content, "UTF-8"));

		final JMenuItem preview = fileItem("Print Preview...");
		assertTrue(preview.isEnabled());
		// Posted with invokeLater rather than onEdt, so this thread goes straight on to polling
		// for the preview frame.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				preview.doClick();
			}
		});
		waitFor(new Condition() {
			public boolean holds() {
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++) {
					if ("Print Preview".equals(frames[i].getTitle()) && frames[i].isShowing()
						&& label(frames[i], "Page 1") != null) {
						// Disposed once found, because tearDown disposes only dialogs and would
						// leave the frame open.
						frames[i].dispose();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * A user without the export key sees the results but can neither export nor print them.
	 */
	public void testNoExportKey() throws Exception {
		start("NURSE1", "NURSE1!!");
		runCardiologyVisits();
		assertFalse(button(pages, "Export...").isEnabled());
		assertFalse(button(pages, "Print...").isEnabled());
		assertFalse(fileItem("Print Preview...").isEnabled());
		assertFalse(fileItem("Print...").isEnabled());
	}

	/** Runs the clinic visits report, leaving its sensitive patient out: two rows. */
	private void runCardiologyVisits() throws Exception {
		choose("Cardiology clinic visits of the last 90 days");
		waitForCriteria("Cardiology clinic visits of the last 90 days", "where the visit is for");
		click("View Report");
		// The one sensitive patient stays unchecked, so Continue Query leaves it out and two rows
		// remain.
		waitForSensitive(1);
		click("Continue Query");
		waitFor(new Condition() {
			public boolean holds() {
				JTable table = (JTable) visible(JTable.class);
				return table != null && table.getRowCount() == 2;
			}
		});
	}

	/** The desktop's File menu item with that text. */
	private JMenuItem fileItem(String text) {
		JMenuBar bar = desktop.getActiveWindow().getFrame().getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			// The menu-text test in the loop guard skips the items of every menu other than File.
			for (int i = 0; "File".equals(menu.getText()) && i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
					return menu.getItem(i);
				}
			}
		}
		// fail throws, but Java still needs the return after it.
		fail("no File menu item " + text);
		return null;
	}
}
