package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * The patients of a dashboard with the number of their items of each type: one row per patient,
 * one column per dashboard entry that has a label (in sequence order). A cell holds the count
 * (an Integer); the column class JLabel picks the indicator renderer.
 */
public class DashboardPatientTableModel extends AbstractTableModel
{
	private IDashboardPlugin plugin;

	/** The entries shown as columns. */
	private List columns = new ArrayList();

	/** The patient item type, whose DAO lists the patients. */
	private IItemEntry patientItem;

	/** The AbstractDashboardPatients shown. */
	private List patients = new ArrayList();

	public DashboardPatientTableModel(IDashboardPlugin plugin)
	{
		this.plugin = plugin;
		for (Iterator iter = plugin.getItemTypes(); iter.hasNext(); ) {
			IDashboardEntry entry = (IDashboardEntry) iter.next();
			IItemEntry item = entry.getItemEntry();
			if (null != entry.getLabel()) {
				columns.add(entry);
			} else if (null != item && "dashboard.patient".equals(item.getItemType())) {
				patientItem = item;
			}
		}
		Collections.sort(columns, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((IDashboardEntry) o1).getSequence() - ((IDashboardEntry) o2).getSequence();
			}
		});
	}

	/**
	 * Loads the patients of the list's sources and tells the listeners the whole table changed.
	 * @param listIDs the source ids of a patient list
	 */
	public void populatePatients(List listIDs)
	{
		List loaded;
		try {
			loaded = ((IPatientListDAO) patientItem.getItemDAOInstance()).getPatients(listIDs);
		} catch (Exception e) {
			plugin.getDesktop().getRuntime().getLogger(getClass()).error(e.getLocalizedMessage(), e);
			loaded = new ArrayList();
		}
		patients = loaded;
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return patients.size();
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public String getColumnName(int column)
	{
		return getEntry(column).getLabel();
	}

	public Class getColumnClass(int column)
	{
		return JLabel.class;
	}

	public Object getValueAt(int row, int column)
	{
		return new Integer(getItemIds(row, column).size());
	}

	/**
	 * @return the patient of the row
	 */
	public AbstractDashboardPatient getPatient(int row)
	{
		return (AbstractDashboardPatient) patients.get(row);
	}

	/**
	 * @return the dashboard entry of the column
	 */
	public IDashboardEntry getEntry(int column)
	{
		return (IDashboardEntry) columns.get(column);
	}

	/**
	 * @return the ids of the row's patient's items of the column's type
	 */
	public List getItemIds(int row, int column)
	{
		return getPatient(row).getItemIds(getEntry(column).getID());
	}
}
