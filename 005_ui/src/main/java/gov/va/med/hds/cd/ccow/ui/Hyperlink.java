package gov.va.med.hds.cd.ccow.ui;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;

import java.awt.Cursor;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class Hyperlink implements IScriptlet {
	private static String WARNING = "Sorry, this feature is unavailable because you do not have"
			+ " a CCOW-enabled version of CPRS installed on your computer.";

	public Hyperlink() {
	}

	public void init(IScriptletEvent event) {
	}

	/**
	 * Opens a CCOW Hyperlink through the context module and alerts the user
	 * if the returned disposition reports a problem.
	 * 
	 * @param libraryID context information passed to the context module
	 */
	public void openCCOWHyperlink(IScriptletEvent event, String libraryID) {
		// Any exception, including a failed cast of the environment or plugin, restores the
		// cursors and alerts the user.
		try {
			JComponent pane = event.getPane();
			JComponent rootPane = pane.getRootPane();

			pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			rootPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// obtain from the environment the context module
			IRuntimeContext runtimeContext = (IRuntimeContext) event
					.getEnvironment();
			IContextModule contextModule = (IContextModule) runtimeContext
					.getPluginInstance("gov.va.med.hds.cd.ccow");

			String disposition = contextModule.browseCCOWHyperlink(libraryID,
					rootPane);

			// Cursors are restored before the disposition check, so both the early return and the
			// alert leave the default cursor.
			rootPane.setCursor(null);
			pane.setCursor(null);

			// no disposition, success and cancellation need no alert
			if (disposition == null || disposition.equals("Success")
					|| disposition.equals("Cancelled"))
				return;

			// alert the user accordingly
			CCOWAlert("Problem with Hyperlink", disposition);

		} catch (Exception ex) {
			JComponent pane = event.getPane();
			if (pane != null) {
				pane.setCursor(null);
				if (pane.getRootPane() != null)
					pane.getRootPane().setCursor(null);
			}
			CCOWAlert("Problem with Hyperlink", WARNING);
		}
	}

	/**
	 * Presents an alert, wrapping the information to avoid a GUI that is wider
	 * than the screen, if possible.
	 */
	public void CCOWAlert(String title, String msg) {
		LinkedList lineList = new LinkedList();
		int lastSpace;
		String lastLine;

		// put a line break every 60 characters trying to avoid cutting words in
		// half
		while (msg.length() > 60) {
			// Searches backward from index 60, so no line exceeds 60 characters. For example, a
			// 70-character message whose last early space is at 45 yields a 45-character line, and
			// 24 characters remain.
			lastSpace = msg.lastIndexOf(' ', 60);
			if (lastSpace < 0) {
				// no space to break at, cut the word
				lineList.add(msg.substring(0, 60));
				// Reached only when none of the first 61 characters is a space.
				msg = msg.substring(60);
				continue;
			}
			lastLine = msg.substring(0, lastSpace);
			lineList.add(lastLine);
			// Adding 1 drops the breaking space from the next line.
			msg = msg.substring(lastSpace + 1);
		}
		// add the leftovers
		lineList.add(msg);

		// turn that rascal into a array of Strings
		String[] msgAsLines = (String[]) lineList
				.toArray(new String[lineList.size()]);

		// show the wrapped lines as an error dialog
		JOptionPane.showMessageDialog(null, msgAsLines, title,
				JOptionPane.ERROR_MESSAGE);
	}

}
