package gov.va.med.hds.cd.spectrum;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * A dialog that the Escape key closes as the window's close box would: it gets a
 * WINDOW_CLOSING event, so the dialog's own close handling runs.
 */
public class EscapeDialog extends JDialog {

	public EscapeDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	protected JRootPane createRootPane() {
		JRootPane root = super.createRootPane();
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeDialog");
		root.getActionMap().put("escapeDialog", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispatchEvent(new WindowEvent(EscapeDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		return root;
	}
}
