package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A combo box that gives access to its arrow button, so that callers can style it.
 */
public class ButtonComboBox extends JComboBox {

	public ButtonComboBox(Vector items) {
		super(items);
	}

	/**
	 * @return the arrow button the look and feel put in the box, or null if it has none
	 */
	public JComponent getArrowButton() {
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JButton) {
				return (JButton) children[i];
			}
		}
		return null;
	}
}
