package gov.va.med.hds.dashboard;

import javax.swing.table.TableModel;

/**
 * The dashboard's patient table.
 */
public interface IDashPatients
{
	public int getNumDataCols();

	public void refreshPatientList(PatientList ptList, boolean flush);

	public void addDashTableListener(IDashTableListener l);

	public void removeDashTableListener(IDashTableListener l);

	public TableModel getInternalModel();
}
