/*
 * Shows a CalendarTableModel grid in a JTable, with a month label above it and < and > buttons.
 * The selection model drives the view: whenever it changes, selectionChanged moves the grid to the
 * selected month, or to today's month. DayRenderer highlights the selected day from the model, not
 * from the table's own cell selection. The paging buttons only move the table model's anchor and
 * leave the selection alone. pick writes the chosen cell's Calendar to the model and then notifies
 * the action listeners.
 */
package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.util.CalendarMath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A month calendar to pick a date from: the buttons page through the months, a click (or Enter
 * on a day reached with the arrow keys) picks a day, sets it in the selection model and fires an
 * ActionEvent.
 */
public class DateChooser extends JPanel {
	/**
	 * Must not be null; setSelectionModel registers a listener on it without checking.
	 */
	private IDateSelectionModel selectionModel;
	private CalendarTableModel tableModel;
	private JTable table;
	private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
	/**
	 * The month name and year are formatted in the default locale.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
	private EventListenerList actionListeners = new EventListenerList();

	public DateChooser() {
		this(new DefaultDateSelectionModel());
	}

	public DateChooser(IDateSelectionModel model) {
		super(new BorderLayout());
		// Starts on today's month. setSelectionModel, at the end of this constructor, moves it to
		// the selection.
		tableModel = new CalendarTableModel(Calendar.getInstance());
		table = new JTable(tableModel);
		table.setDefaultRenderer(Calendar.class, new DayRenderer());
		// With single-cell selection, the table's selection only marks the cell the arrow keys
		// reach. The day actually picked is painted from the model.
		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// A release outside the cells gives -1 for the row or column, and pick ignores it.
				int row = table.rowAtPoint(e.getPoint());
				int column = table.columnAtPoint(e.getPoint());
				if (row >= 0 && column >= 0) {
					pick(row, column);
				}
			}
		});
		// The binding goes into the same map the table's own keys use, so Enter picks the
		// highlighted cell. With no cell selected, the row and column are -1 and nothing happens.
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "pickDay");
		table.getActionMap().put("pickDay", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				pick(table.getSelectedRow(), table.getSelectedColumn());
			}
		});

		JPanel header = new JPanel(new BorderLayout());
		header.add(monthButton("<", -1), BorderLayout.WEST);
		header.add(monthLabel, BorderLayout.CENTER);
		header.add(monthButton(">", 1), BorderLayout.EAST);
		JPanel grid = new JPanel(new BorderLayout());
		// The table is not in a JScrollPane, so its header has to be placed by hand.
		grid.add(table.getTableHeader(), BorderLayout.NORTH);
		grid.add(table, BorderLayout.CENTER);
		add(header, BorderLayout.NORTH);
		add(grid, BorderLayout.CENTER);
		// Must be the last step, because selectionChanged uses tableModel, monthLabel and table.
		setSelectionModel(model);
	}

	private JButton monthButton(String text, final int months) {
		JButton button = new JButton(text);
		button.setMargin(new java.awt.Insets(0, 4, 0, 4));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getAnchorDate returns a copy, so adding months changes nothing until showMonth.
				// Calendar clamps the day: an anchor of Jan 31 plus one month gives the end of
				// February.
				Calendar anchor = tableModel.getAnchorDate();
				anchor.add(Calendar.MONTH, months);
				showMonth(anchor);
			}
		});
		return button;
	}

	private void showMonth(Calendar date) {
		// The table model refires its data only when the month changes. The label and the repaint
		// happen every time, because the highlight depends on the selection, not the table data.
		tableModel.setAnchorDate(date);
		monthLabel.setText(monthFormat.format(date.getTime()));
		table.repaint();
	}

	private void pick(int row, int column) {
		if (row < 0 || column < 0) {
			return;
		}
		// The cell may belong to a neighbouring month; picking it makes selectionChanged jump to
		// that month. Each getValueAt builds a new Calendar, so the model receives its own object.
		selectionModel.setSelectedDate((Calendar) tableModel.getValueAt(row, column));
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChosen");
		Object[] listeners = actionListeners.getListenerList();
		// The listener list holds type and listener pairs, walked from the most recently added
		// listener. Only ActionListeners are ever added here.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((ActionListener) listeners[i + 1]).actionPerformed(e);
		}
	}

	public IDateSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public void setSelectionModel(IDateSelectionModel model) {
		// The listener moves from the old model to the new one, so the chooser follows only one
		// model. The grid is then re-synced.
		if (selectionModel != null) {
			selectionModel.removeChangeListener(selectionListener);
		}
		selectionModel = model;
		model.addChangeListener(selectionListener);
		selectionChanged();
	}

	private ChangeListener selectionListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			selectionChanged();
		}
	};

	private void selectionChanged() {
		Calendar selected = selectionModel.getSelectedDate();
		// When nothing is selected, today's month is shown.
		showMonth(selected != null ? selected : Calendar.getInstance());
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(ActionListener.class, l);
	}

	/**
	 * Shows a modal dialog with a chooser on the given date.
	 *
	 * @return the date picked, or null when the dialog was cancelled
	 */
	public static Calendar showDialog(Component parent, String title, Calendar initial) {
		// The initial date is cloned, so picking days never changes the caller's Calendar. A pick
		// does not close the dialog; only OK returns the date. Cancel, closing the dialog, or OK
		// with no date selected all give null.
		DateChooser chooser = new DateChooser(new DefaultDateSelectionModel(
				initial == null ? null : (Calendar) initial.clone()));
		int answer = JOptionPane.showConfirmDialog(parent, chooser, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return (answer == JOptionPane.OK_OPTION) ? chooser.getSelectionModel().getSelectedDate() : null;
	}

	/**
	 * Shows the day of the month; days of other months grey, the selected day highlighted.
	 */
	private class DayRenderer extends DefaultTableCellRenderer {
		DayRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Calendar day = (Calendar) value;
			Calendar selected = selectionModel.getSelectedDate();
			// The table's isSelected flag is replaced by this chosen flag, so only the model's
			// date gets the selection colours.
			boolean chosen = selected != null && CalendarMath.isSameDate(day, selected);
			super.getTableCellRendererComponent(t, String.valueOf(day.get(Calendar.DATE)),
					chosen, hasFocus, row, column);
			if (!chosen) {
				// Only the month is compared. The colour is reset on every call because the
				// renderer component is shared between cells.
				boolean otherMonth = day.get(Calendar.MONTH) != tableModel.getAnchorDate().get(Calendar.MONTH);
				setForeground(otherMonth ? Color.gray : t.getForeground());
			}
			return this;
		}
	}
}
