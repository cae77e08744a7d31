package gov.va.med.hds.cd.mum.boot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The default status notifier: a splash window with the product name, the version, a message, a
 * progress bar and a cancel button.
 */
class SplashWindow extends JWindow implements IStatusNotifier {

	private JLabel version = new JLabel(" ", SwingConstants.CENTER);
	private JLabel message = new JLabel(" ", SwingConstants.CENTER);
	private JProgressBar progress = new JProgressBar();
	private JButton cancel = new JButton("Cancel");
	private String cancelMessage = "Canceling...";
	private boolean canceled;
	private long max;
	private long value;

	SplashWindow() {
		JLabel title = new JLabel("Clinical Desktop", SwingConstants.CENTER);
		title.setFont(title.getFont().deriveFont(20f));
		JPanel labels = new JPanel(new GridLayout(0, 1));
		labels.add(title);
		labels.add(version);
		labels.add(message);
		progress.setVisible(false);
		cancel.setVisible(false);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				message.setText(cancelMessage);
			}
		});
		JPanel south = new JPanel(new BorderLayout());
		south.add(progress, BorderLayout.CENTER);
		south.add(cancel, BorderLayout.EAST);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.DARK_GRAY),
			BorderFactory.createEmptyBorder(16, 16, 16, 16)));
		content.add(labels, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(420, 180);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void showProgressBar(long maxValue, String text) {
		max = maxValue;
		value = 0;
		progress.setValue(0);
		updateProgressMessage(text);
		progress.setVisible(true);
	}

	public void updateProgressBar(long increment) {
		value += increment;
		progress.setValue(max <= 0 ? 0 : (int) (value * 100 / max));
	}

	public void updateProgressBarMax(long addMax) {
		max += addMax;
		updateProgressBar(0);
	}

	public void updateProgressMessage(String text) {
		message.setText(text == null ? " " : text);
	}

	public void hideProgressBar() {
		progress.setVisible(false);
	}

	public void displayMessage(String text) {
		updateProgressMessage(text);
	}

	public void setVersion(String text) {
		version.setText(text == null ? " " : text);
	}

	public void showCancelButton(boolean show) {
		cancel.setVisible(show);
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCancelMessage(String text) {
		cancelMessage = text;
	}

	public void beginDisplayUpdate() {
		setIgnoreRepaint(true);
	}

	public void endDisplayUpdate() {
		setIgnoreRepaint(false);
		repaint();
	}

	public void close() {
		dispose();
	}
}
