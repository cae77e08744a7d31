package gov.va.med.hds.cd.prism.internal;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Watches the key and mouse events it is given (as an AWT event listener of the toolkit). After
 * timeout seconds without one it fires its action; warning seconds before that it shows a warning,
 * which the next event takes away again. The pointer entering or leaving a component is no use
 * (a window opening under the resting pointer causes that).
 */
public class InactivityListener implements AWTEventListener {

	private Object owner;
	private int timeout;
	private int warning;
	private ActionListener action;
	private Timer warningTimer;
	private Timer endTimer;
	private JDialog dialog;

	/**
	 * @param owner the component the warning is shown over, or null
	 * @param timeout seconds without input before the action fires
	 * @param warning seconds before that the warning shows (0 for none)
	 */
	public InactivityListener(Object owner, int timeout, int warning, ActionListener action) {
		this.owner = owner;
		this.timeout = timeout;
		this.warning = warning;
		this.action = action;
		endTimer = new Timer(timeout * 1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				end();
			}
		});
		endTimer.setRepeats(false);
		endTimer.start();
		if (warning > 0 && warning < timeout) {
			warningTimer = new Timer((timeout - warning) * 1000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					warn();
				}
			});
			warningTimer.setRepeats(false);
			warningTimer.start();
		}
	}

	public void eventDispatched(AWTEvent event) {
		if (!endTimer.isRunning() || event.getID() == MouseEvent.MOUSE_ENTERED
			|| event.getID() == MouseEvent.MOUSE_EXITED) {
			return;
		}
		endTimer.restart();
		if (warningTimer != null) {
			warningTimer.restart();
		}
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}

	private void warn() {
		JOptionPane pane = new JOptionPane("Without any use, this session ends in " + warning + " seconds.",
			JOptionPane.WARNING_MESSAGE);
		dialog = pane.createDialog(owner instanceof Component ? (Component) owner : null, "Inactivity");
		dialog.setModal(false);
		dialog.setVisible(true);
	}

	private void end() {
		stop();
		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "inactivity"));
	}

	/**
	 * Stops watching: the action no longer fires.
	 */
	public void stop() {
		endTimer.stop();
		if (warningTimer != null) {
			warningTimer.stop();
		}
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}
}
