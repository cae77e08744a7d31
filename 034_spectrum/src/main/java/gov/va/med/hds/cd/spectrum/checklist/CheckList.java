/*
 * Shows ICheckable items as check boxes through one shared renderer component. A plain left press
 * on a row's box area, or a Space press, flips states through setChecked. That method writes to
 * the items themselves and then hands the changed ones to the CheckableModel's listeners. Row
 * selection itself stays with JList.
 */
package gov.va.med.hds.cd.spectrum.checklist;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * A list of ICheckable items shown as check boxes. Keys and clicks select as in any list; a plain
 * click on a row's box checks or unchecks that row, and Space sets every selected row to the
 * opposite of the first selected row.
 */
public class CheckList extends JList {
	/**
	 * Reports only changes made by the list's own gestures, not setChecked calls made on the items
	 * elsewhere.
	 */
	private CheckableModel checkableModel = new CheckableModel();

	public CheckList() {
		setCellRenderer(new Renderer());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = locationToIndex(e.getPoint());
				// Modified presses and presses with other buttons are left to JList, so they only
				// change the selection.
				if (row < 0 || e.getButton() != MouseEvent.BUTTON1 || e.isShiftDown()
						|| e.isControlDown() || e.isMetaDown() || e.isAltDown()) {
					return;
				}
				Rectangle cell = getCellBounds(row, row);
				// locationToIndex returns the nearest row even below the last one, so the press
				// must also lie inside the cell. Only a press within boxWidth of the row's left
				// edge toggles; a press on the text just selects.
				if (cell.contains(e.getPoint()) && e.getX() - cell.x < boxWidth()) {
					ICheckable item = (ICheckable) getModel().getElementAt(row);
					setChecked(new int[] {row}, !item.isChecked());
				}
			}
		});
	}

	/** The width of the box at the start of a row. */
	private int boxWidth() {
		// The renderer is asked for its component with empty text, so the insets match those the
		// rows are drawn with. Example: left inset 2, icon width 13 and gap 4 give 2 + 13 + 2 = 17
		// pixels. The 13 is used only when the look and feel has no CheckBox.icon.
		JCheckBox box = (JCheckBox) getCellRenderer().getListCellRendererComponent(this, "", 0,
				false, false);
		Insets in = box.getInsets();
		Icon icon = UIManager.getIcon("CheckBox.icon");
		return in.left + (icon == null ? 13 : icon.getIconWidth()) + box.getIconTextGap() / 2;
	}

	protected void processKeyEvent(KeyEvent e) {
		// Both the key code and the key char are tested, because key-typed events carry only the
		// char. Every Space event is consumed so JList never acts on it, but only an unmodified
		// press flips anything.
		if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyChar() == ' ') {
			if (e.getID() == KeyEvent.KEY_PRESSED && e.getModifiers() == 0) {
				int[] rows = getSelectedIndices();
				if (rows.length > 0) {
					// The first selected row decides the new state. For example, with rows [2, 5]
					// selected, row 2 checked and row 5 unchecked, both end unchecked, and only
					// row 2 is reported.
					setChecked(rows, !((ICheckable) getModel().getElementAt(rows[0])).isChecked());
				}
			}
			e.consume();
			return;
		}
		super.processKeyEvent(e);
	}

	/**
	 * Items already in the target state are neither touched nor reported. The list repaints every
	 * time, but listeners hear only about real changes.
	 */
	private void setChecked(int[] rows, boolean checked) {
		List changed = new ArrayList();
		for (int i = 0; i < rows.length; i++) {
			ICheckable item = (ICheckable) getModel().getElementAt(rows[i]);
			if (item.isChecked() != checked) {
				item.setChecked(checked);
				changed.add(item);
			}
		}
		repaint();
		if (!changed.isEmpty()) {
			checkableModel.fire((ICheckable[]) changed.toArray(new ICheckable[changed.size()]));
		}
	}

	public CheckableModel getCheckableModel() {
		return checkableModel;
	}

	/**
	 * Tells its listeners which items a gesture checked or unchecked.
	 */
	public class CheckableModel {
		private EventListenerList listeners = new EventListenerList();

		public void addCheckableListener(ICheckableListener listener) {
			listeners.add(ICheckableListener.class, listener);
		}

		void fire(final ICheckable[] items) {
			// All listeners receive one shared event object.
			ICheckEvent e = new CheckEvent(items);
			Object[] l = listeners.getListeners(ICheckableListener.class);
			for (int i = 0; i < l.length; i++) {
				((ICheckableListener) l[i]).checkChanged(e);
			}
		}
	}

	private class CheckEvent extends EventObject implements ICheckEvent {
		private ICheckable[] items;

		CheckEvent(ICheckable[] items) {
			// The event's source is the CheckList itself.
			super(CheckList.this);
			this.items = items;
		}

		public ICheckable[] getChangedItems() {
			return items;
		}
	}

	/**
	 * A single JCheckBox paints every row, so each call must set every property again. A value
	 * that is not an ICheckable shows unchecked.
	 */
	private static class Renderer extends JCheckBox implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean selected, boolean focus) {
			setText(String.valueOf(value));
			setSelected(value instanceof ICheckable && ((ICheckable) value).isChecked());
			setBackground(selected ? list.getSelectionBackground() : list.getBackground());
			setForeground(selected ? list.getSelectionForeground() : list.getForeground());
			setFont(list.getFont());
			setEnabled(list.isEnabled());
			return this;
		}
	}
}
