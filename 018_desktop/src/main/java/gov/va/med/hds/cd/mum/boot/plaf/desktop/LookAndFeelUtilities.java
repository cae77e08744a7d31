/*
 * Static helpers for the desktop look and feel. They refresh the UI of open windows after a
 * look-and-feel change, and read desktop colors from UIManager. When a desktop-specific key is
 * missing, they fall back to standard Swing keys. Two helpers also format colors as hex strings.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Holds a collection of utilities for use with the DesktopLookAndFeel.
 */
public class LookAndFeelUtilities {

	/**
	 * Refreshes the UI of all open frames and their owned windows.
	 */
	public static void updateFrames() {
		// Defer work until done with dispatching current event to queue.
		SwingUtilities.invokeLater(
			new Runnable() {
				// Deferred to the event thread so that the refresh runs after the current event is
				// handled.
				public void run() {
					internalUpdateFrames();
				}
			}
		);
	}

	/**
	 * Internal method of updating frames after LAF switch.
	 */
	static void internalUpdateFrames() {
		// Walks each frame, then the windows it owns, then those windows' direct children. Each
		// one gets new UI delegates, is invalidated for re-layout, and is repainted.
		Frame[] frames = Frame.getFrames();
		for (int i=0 ; i < frames.length ; i++) {
			SwingUtilities.updateComponentTreeUI(frames[i]);
			frames[i].invalidate();
			frames[i].repaint();

			Window[] windows = frames[i].getOwnedWindows();
			for (int j=0 ; j < windows.length ; j++) {
				SwingUtilities.updateComponentTreeUI(windows[j]);
				windows[j].invalidate();
				windows[j].repaint();

				Component[] windowComponents = windows[j].getComponents();
				for (int k=0 ; k < windowComponents.length ; k++) {
					SwingUtilities.updateComponentTreeUI(windowComponents[k]);
					windowComponents[k].invalidate();
					windowComponents[k].repaint();
				}
			}
		}
	}

	public static Color getDeskTopAltBackgroundColor() {
		// The HeVD key is absent under other look-and-feels, so the table background is used
		// instead.
		Color altColor = UIManager.getColor("HeVD.altWindowBackground");
		if (altColor == null) {
			altColor = UIManager.getColor("Table.background");
		}
		return altColor;
	}

	public static Color getDeskTopPatientLineColor() {
		Color patientLineColor = UIManager.getColor("HeVD.patientlineColor");
		if (patientLineColor == null) {
			patientLineColor = UIManager.getColor("Table.selectionBackground");
		}
		// The second fallback covers look-and-feels that define neither key.
		if (patientLineColor == null) {
			// Nimbus has no Table.selectionBackground
			patientLineColor = UIManager.getColor("textHighlight");
		}
		return patientLineColor;
	}

	/**
	 * Matches only the exact class, not subclasses.
	 */
	public static boolean isLookAndFeelDesktop() {
		// This compares class names rather than Class objects.
		return UIManager.getLookAndFeel().getClass().getName()
				.equals(
						DesktopLookAndFeel.class.getName()
				);
	}

	public static Color getTaskEditBackgroundColor() {
		Color taskEditBackgroundColor = UIManager.getColor("HeVD.taskEditBackground");
		if (taskEditBackgroundColor == null) {
			taskEditBackgroundColor = UIManager.getColor("Table.background");
		}
		return taskEditBackgroundColor;
	}

	public static Color getWindowTitleBackground() {
		Color windowTitleBackgroundColor = UIManager.getColor("activeCaption");
		if (windowTitleBackgroundColor == null) {
			windowTitleBackgroundColor = UIManager.getColor("Button.background");
		}
		return windowTitleBackgroundColor;
	}
	
	public static String getTaskEditBackgroundHexColor() {
		Color c = getTaskEditBackgroundColor();
		// The alpha bits are masked off, and bit 24 is set so that toHexString always yields 7
		// digits. substring(1) then drops that leading 1, which leaves six zero-padded lowercase
		// digits. Example: (0,92,92) gives 0x005C5C, then 0x1005C5C, then "1005c5c", then
		// "#005c5c". If both lookups return null, c is null and getRGB throws.
		int rgb = 0x1000000 | (c.getRGB() & 0xFFFFFF);
		return '#' + Integer.toHexString(rgb).substring(1);
	}
	
	/**
	 * Same formatting as getTaskEditBackgroundHexColor, applied to the alternate background color.
	 */
	public static String getDeskTopAltBackgroundHexColor() {
		Color c = getDeskTopAltBackgroundColor();
		int rgb = 0x1000000 | (c.getRGB() & 0xFFFFFF);
		return '#' + Integer.toHexString(rgb).substring(1);
	}

}
