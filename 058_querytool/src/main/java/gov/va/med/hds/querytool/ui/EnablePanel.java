/*
 * A panel whose enabled state cascades to its children, with an optional titled border and a
 * recursive check for selected items among tagged children and nested panels.
 */
package gov.va.med.hds.querytool.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class EnablePanel extends JPanel implements
		IEnablePanel {
	private String title;

	public EnablePanel() {
		super();
	}

	public EnablePanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public EnablePanel(LayoutManager layout) {
		super(layout);
	}

	public EnablePanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * A call that matches the current state returns at once. The panel itself is enabled before
	 * its children and disabled after them. Buttons are clicked while still enabled, so their
	 * actions fire before the state change finishes.
	 */
	public void setEnabled(boolean enabled) {

		// Enabling clicks the first radio button; disabling deselects any selected buttons.
		if (enabled == isEnabled())
			return;
		boolean first = false;
		if (!isEnabled())
			super.setEnabled(enabled);
		for (int i = 0; i < this.getComponentCount(); i++) {
			Component component = this.getComponent(i);
			if (enabled) {
				component.setEnabled(enabled);
				if (!first && component instanceof JRadioButton) {
					((JRadioButton) component).doClick();
					first = true;
				}
			} else {
				if (component instanceof AbstractButton) {
					if (((AbstractButton) component).isSelected())
						((AbstractButton) component).doClick();
				}
				component.setEnabled(enabled);
			}
		}
		if (!enabled)
			super.setEnabled(enabled);
		return;
	}

	public void setBorderText(String text) {
		title = text;
		setBorderVisible(true);
	}

	public void setBorderVisible(boolean visible) {
		if (!visible)
			setBorder(null);
		else {
			// Builds a new border from the stored title on each call, so a title that was never
			// set gives a border with no text.
			setBorder(new TitledBorder(title));
		}
	}

	public boolean containsSelectedItems() {
		for (int i = 0; i < getComponentCount(); i++) {
			Component child = getComponent(i);
			// Tagged children are tested directly and nested panels recursively, and the search
			// stops at the first selected item it finds.
			if (child instanceof ITagComponent) {
				if (((ITagComponent) child).isSelected())
					return true;
			} else if (child instanceof IEnablePanel) {
				if (((IEnablePanel) child).containsSelectedItems())
					return true;
			}
		}
		return false;
	}
}
