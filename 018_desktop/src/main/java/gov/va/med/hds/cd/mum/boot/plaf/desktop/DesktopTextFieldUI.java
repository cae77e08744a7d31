/*
 * A Windows-style text field UI that swaps the field's border whenever the field gains or loses
 * focus. installUI records the field before the superclass runs, because the superclass install
 * calls installDefaults and installListeners, which build the two borders and attach the focus
 * listener to that field. Both borders wrap the look-and-feel's own text field border.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop;

import com.sun.java.swing.plaf.windows.WindowsTextFieldUI;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

public class DesktopTextFieldUI extends WindowsTextFieldUI   {
	private JTextField textField;			// the TextField being handled
	private FocusListener focusListener;
	private Border defaultBorder;			// this border is provided by the look and feel
	private Border focusBorder;				// this border is for when the component has focus
	private Border noFocusBorder;			// this border is for when the component does not have the focus

	/**
	 * A new instance is made for each component because each instance keeps state for a single
	 * field: the field itself and its borders.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new DesktopTextFieldUI();
	}

	protected FocusListener createFocusListener() {
		return new FocusListener() {
			public void focusGained(FocusEvent e) {
				textField.setBorder(focusBorder);
			}
			public void focusLost(FocusEvent e) {
				textField.setBorder(noFocusBorder);
			}
		};
	}

	/**
	 * Depends on textField already being set by installUI.
	 */
	protected void installListeners() {
		super.installListeners();
		focusListener = createFocusListener();
		if (focusListener != null) {
			textField.addFocusListener(focusListener);
		}
	}

	/**
	 * The listener is detached before the superclass tears down, so focus changes stop swapping
	 * borders on a field that is being uninstalled.
	 */
	protected void uninstallListeners() {
		if (focusListener != null) {
			textField.removeFocusListener(focusListener);
		}
		super.uninstallListeners();
	}

	public void installUI(JComponent c) {
		textField = (JTextField) c;
		super.installUI(c);
	}

	/**
	 * The field is cleared only after the superclass runs, so uninstallListeners can still reach
	 * it.
	 */
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		textField = null;
	}

	/**
	 * The no-focus border uses a 1-pixel line in the "control" color in the same position as the
	 * focus highlight.
	 */
	protected void installDefaults() {
		super.installDefaults();
		defaultBorder = UIManager.getBorder("TextField.border");
		focusBorder = BorderFactory.createCompoundBorder(
			UIManager.getBorder("List.focusCellHighlightBorder"),defaultBorder);
		noFocusBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(UIManager.getColor("control"),1),
			defaultBorder);
	}

}
