package gov.va.med.hds.cd.spectrum.checklist;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;

import junit.framework.TestCase;

/**
 * A CheckList of checkable rows, as the query tool's sensitive-record review shows it: a click on
 * a row's box checks it and a second one unchecks it; a click on its text only selects.
 */
public class CheckListClickTest extends TestCase {
	private int events;
	private ICheckable last;

	private static class Item implements ICheckable {
		boolean checked;

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	private void press(CheckList list, int x, int row) {
		Rectangle cell = list.getCellBounds(row, row);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, x, cell.y + 2, 1, false, MouseEvent.BUTTON1));
	}

	public void testClickOnBoxToggles() {
		CheckList list = new CheckList();
		DefaultListModel model = new DefaultListModel();
		model.addElement(new Item());
		Item second = new Item();
		model.addElement(second);
		list.setModel(model);
		list.setSize(200, 100);
		list.getCheckableModel().addCheckableListener(new ICheckableListener() {
			public void checkChanged(ICheckEvent e) {
				events++;
				last = e.getChangedItems()[0];
			}
		});
		press(list, 3, 1);
		assertTrue(second.isChecked());
		assertSame(second, last);
		press(list, 3, 1);
		assertFalse(second.isChecked());
		press(list, 60, 0);
		assertEquals(0, list.getSelectedIndex());
		assertFalse(((Item) model.getElementAt(0)).isChecked());
		assertEquals(2, events);
	}
}
