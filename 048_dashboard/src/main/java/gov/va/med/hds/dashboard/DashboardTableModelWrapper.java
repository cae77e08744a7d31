/*
 * Adapts a DashboardPatientTableModel for display by putting numWrapperCols columns of its own
 * ahead of the model's. Every model column index is shifted by that count, while rows map one to
 * one. The wrapper registers as the model's listener, so a reload of the model reaches the
 * wrapper's listeners with the column numbers translated.
 */
package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a DashboardPatientTableModel behind leading columns of its own: the patient's name and
 * the last four of the SSN.
 */
public class DashboardTableModelWrapper extends AbstractTableModel implements TableModelListener
{
	/**
	 * Only two names exist, so a numWrapperCols above 2 makes getColumnName throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] WRAPPER_NAMES = {"Patients", "SSN"};

	private DashboardPatientTableModel model;

	private int numWrapperCols;

	public DashboardTableModelWrapper(DashboardPatientTableModel model, int numWrapperCols)
	{
		this.model = model;
		this.numWrapperCols = numWrapperCols;
		model.addTableModelListener(this);
	}

	public int getRowCount()
	{
		return model.getRowCount();
	}

	public int getColumnCount()
	{
		return numWrapperCols + model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return column < numWrapperCols ? WRAPPER_NAMES[column] : model.getColumnName(column - numWrapperCols);
	}

	public Class getColumnClass(int column)
	{
		return column < numWrapperCols ? String.class : model.getColumnClass(column - numWrapperCols);
	}

	public Object getValueAt(int row, int column)
	{
		if (column >= numWrapperCols) {
			return model.getValueAt(row, column - numWrapperCols);
		}
		AbstractDashboardPatient patient = model.getPatient(row);
		// Column 0 is the name. Any other wrapper column shows the SSN's last four characters:
		// "123456789" gives "6789", while null or a value shorter than 4 is returned unchanged.
		if (0 == column) {
			return patient.getPatientName();
		}
		String ssn = patient.getSsn();
		return null == ssn || ssn.length() < 4 ? ssn : ssn.substring(ssn.length() - 4);
	}

	/**
	 * Passes the model's events on, with its columns moved behind the wrapper's.
	 */
	public void tableChanged(TableModelEvent e)
	{
		int column = e.getColumn();
		// ALL_COLUMNS must stay as it is so that listeners redraw every column. With 2 wrapper
		// columns, model column 3 becomes column 5.
		if (TableModelEvent.ALL_COLUMNS != column) {
			column += numWrapperCols;
		}
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), column, e.getType()));
	}
}
