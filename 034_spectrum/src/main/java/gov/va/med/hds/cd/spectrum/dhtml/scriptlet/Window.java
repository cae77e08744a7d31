package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Opens pages in windows of their own, closes them and reloads pages.
 */
public class Window implements IScriptlet {

	public void init(IScriptletEvent event) {
	}

	/**
	 * Shows the page at url (relative to the page shown) in a dialog.
	 *
	 * @param width pixels, or a share of the screen when at most 1
	 * @param height pixels, or a share of the screen when at most 1
	 * @param modal whether the call returns only when the dialog is closed
	 */
	public void openWindow(IScriptletEvent event, String url, String title, double width,
			double height, boolean modal) throws IOException {
		DHTMLPane pane = event.getPane();
		java.awt.Window owner = SwingUtilities.getWindowAncestor(pane);
		JDialog dialog = (owner instanceof Dialog) ? new JDialog((Dialog) owner, title, modal)
				: new JDialog((Frame) (owner instanceof Frame ? owner : null), title, modal);
		DHTMLPane page = new DHTMLPane((IRuntimeContext) event.getEnvironment());
		dialog.getContentPane().add(new JScrollPane(page));
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setSize(size(width, screen.width), size(height, screen.height));
		dialog.setLocationRelativeTo(owner);
		page.setPage(pane.resolveURL(url));
		dialog.setVisible(true);
	}

	private static int size(double size, int screen) {
		return (int) (size <= 1 ? size * screen : size);
	}

	/**
	 * Closes the window the page is shown in, when one was opened for it.
	 */
	public void closeWindow(IScriptletEvent event) {
		java.awt.Window window = SwingUtilities.getWindowAncestor(event.getPane());
		if (window instanceof JDialog) {
			window.dispose();
		}
	}

	public void reload(IScriptletEvent event) throws IOException {
		event.getPane().reload();
	}
}
