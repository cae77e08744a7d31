/*
 * Resolves the plugin by the id stored in setInitializationData and finds that plugin's patient
 * table. It then reloads the table for the PatientList selected in the combo box of the header's
 * first column.
 */
package gov.va.med.hds.dashboard.action;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.ButtonComboBox;
import gov.va.med.hds.cd.spectrum.EditableTableHeader;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Loads the patients and items of a dashboard again (the dashboard plugin's id is the data of
 * the action).
 */
public class RefreshDashboardAction extends AbstractAction implements IExecutableExtension
{
	protected IRuntimeContext runtime;

	protected String pluginID;

	/**
	 * Must run before actionPerformed, which needs both the runtime and the plugin id. The data
	 * must be a String.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		this.runtime = runtime;
		pluginID = (String) data;
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			DashboardPatientList table = getPatientList((IDashboardPlugin) runtime.getPluginInstance(pluginID));
			// The table is null when the plugin's patient list component is not a scroll pane
			// viewing a DashboardPatientList. In that case there is nothing to reload.
			if (null == table) {
				return;
			}
			// Expects the header to be an EditableTableHeader whose column-0 editor is a
			// ButtonComboBox. If it is not, the cast fails and the catch below logs the error.
			PatientList list = (PatientList)
				((ButtonComboBox) ((EditableTableHeader) table.getTableHeader()).getHeaderEditor(0)).getSelectedItem();
			// Skips when nothing is selected and when the create/edit entry (which has no ids) is
			// selected.
			if (null != list && !list.isNull()) {
				table.refreshPatientList(list, true);
			}
		} catch (Exception ex) {
			// Any failure is logged rather than thrown to the caller.
			runtime.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * @return the plugin's patient table in the active perspective, or null
	 */
	static DashboardPatientList getPatientList(IDashboardPlugin plugin)
	{
		JComponent list = plugin.getPatientListComponent();
		if (list instanceof JScrollPane && ((JScrollPane) list).getViewport().getView() instanceof DashboardPatientList) {
			return (DashboardPatientList) ((JScrollPane) list).getViewport().getView();
		}
		return null;
	}
}
