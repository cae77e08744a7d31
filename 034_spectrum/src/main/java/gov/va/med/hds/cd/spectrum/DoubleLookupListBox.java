/*
 * Builds a lookup panel in which typing in the field drives the selection of the list below. Each
 * insert into or removal from the field's document calls lookup, which scans the model from the
 * top for the first item whose lower-cased text starts with the lower-cased field text, selects it
 * and scrolls it into view.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A lookup box: a text field above a list. Typing selects the first item whose text starts with
 * what was typed (ignoring case); a double click on an item presses the root pane's default
 * button.
 */
public class DoubleLookupListBox extends JComponent {
	private JTextField lookupField = new JTextField();
	private JList list;
	private JRootPane rootPane;

	public DoubleLookupListBox(JRootPane rootPane, ListModel model) {
		this.rootPane = rootPane;
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setLayout(new BorderLayout(0, 5));
		add(lookupField, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		lookupField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				lookup();
			}

			public void removeUpdate(DocumentEvent e) {
				lookup();
			}

			// Attribute changes leave the text as it is, so there is nothing to look up.
			public void changedUpdate(DocumentEvent e) {
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The default button is read on each click, so a button set after construction is
				// used; with none set a double click does nothing.
				JButton button = DoubleLookupListBox.this.rootPane.getDefaultButton();
				if (e.getClickCount() == 2 && button != null) {
					button.doClick();
				}
			}
		});
	}

	private void lookup() {
		String text = lookupField.getText().toLowerCase();
		// Clearing the field keeps the current selection instead of moving it.
		if (text.length() == 0) {
			return;
		}
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Object item = model.getElementAt(i);
			// Null items are skipped; with Apple then apricot, typing "AP" selects Apple at index
			// 0. With no match the selection is left unchanged.
			if (item != null && item.toString().toLowerCase().startsWith(text)) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				return;
			}
		}
	}
}
