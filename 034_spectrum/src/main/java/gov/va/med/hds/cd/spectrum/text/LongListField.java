package gov.va.med.hds.cd.spectrum.text;

import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * A string field whose value can also be picked from a long list: F4 or a double click opens the
 * lookup in a dialog, and the row chosen becomes the value and fires the field's action.
 */
public class LongListField extends StringField {
	private String lookupTitle;
	private LongListLookup lookup;

	public LongListField(int minLength, int maxLength, int columns, String lookupTitle,
			LongListLookup lookup, Object defaultItem) {
		super(minLength, maxLength, columns);
		this.lookupTitle = lookupTitle;
		this.lookup = lookup;
		if (defaultItem != null) {
			setValue(defaultItem.toString());
		}
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					lookUp();
				}
			}
		});
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "lookUp");
		getActionMap().put("lookUp", new javax.swing.AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				lookUp();
			}
		});
	}

	public void addStringFieldActionListener(ActionListener listener) {
		addActionListener(listener);
	}

	private void lookUp() {
		if (lookup == null) {
			return;
		}
		int answer = JOptionPane.showConfirmDialog(this, lookup, lookupTitle,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		Object chosen = lookup.getSelectedValue();
		if (answer == JOptionPane.OK_OPTION && chosen != null) {
			setValue(chosen.toString());
			postActionEvent();
		}
	}
}
