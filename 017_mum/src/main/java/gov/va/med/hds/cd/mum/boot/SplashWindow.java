/*
 * Builds a fixed-size window centred on the screen and shows it as soon as it is constructed, with
 * a title, a version label, a message label and a progress bar that stays hidden until it is asked
 * for. Progress is kept as a long running value against a long maximum and shown as a percentage.
 * displayMessage and updateProgressMessage write to the same message label.
 */
package gov.va.med.hds.cd.mum.boot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The default status notifier: a splash window with a title, the version, a message and a
 * progress bar. Nothing asks it for a cancel button or a held-back repaint, so those calls do
 * nothing.
 */
class SplashWindow extends JWindow implements IStatusNotifier {

	/**
	 * A single space rather than empty text keeps each label one line high, and the setters turn
	 * null back into this space.
	 */
	private JLabel version = new JLabel(" ", SwingConstants.CENTER);
	private JLabel message = new JLabel(" ", SwingConstants.CENTER);
	private JProgressBar progress = new JProgressBar();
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
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.DARK_GRAY),
			BorderFactory.createEmptyBorder(16, 16, 16, 16)));
		content.add(labels, BorderLayout.CENTER);
		content.add(progress, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(420, 180);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void showProgressBar(long maxValue, String text) {
		max = maxValue;
		// Each new progress run starts again from zero against the new maximum.
		value = 0;
		progress.setValue(0);
		updateProgressMessage(text);
		progress.setVisible(true);
	}

	public void updateProgressBar(long increment) {
		value += increment;
		// The percentage is value times 100 divided by max, worked out in long arithmetic before
		// the int cast, so 3 of 12 gives 25. A max of zero or less shows 0 rather than dividing by
		// zero. Values past 100 are clamped by JProgressBar's default range of 0 to 100.
		progress.setValue(max <= 0 ? 0 : (int) (value * 100 / max));
	}

	public void updateProgressBarMax(long addMax) {
		max += addMax;
		// Adding zero redraws the bar against the larger maximum, so raising the maximum lowers
		// the percentage shown.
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
	}

	public boolean isCanceled() {
		return false;
	}

	public void setCancelMessage(String text) {
	}

	public void beginDisplayUpdate() {
	}

	public void endDisplayUpdate() {
	}

	public void close() {
		dispose();
	}
}
