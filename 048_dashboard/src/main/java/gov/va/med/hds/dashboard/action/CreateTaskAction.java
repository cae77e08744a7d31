package gov.va.med.hds.dashboard.action;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;

import java.awt.event.ActionEvent;
import java.net.URLEncoder;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;

/**
 * Opens a task page for the patient selected in a dashboard (the dashboard plugin's id is the
 * data of the action) in a window: the editor of a new task, or the page and title that a
 * subclass sets.
 */
public class CreateTaskAction extends AbstractAction implements IExecutableExtension
{
	private static final String NEW_TASK_URL = "cdtp:///gov/va/med/hds/task/Display?editTaskID=new&patientID=";

	protected IRuntimeContext runtime;

	protected String pluginID;

	/** the task page opened for the patient (the patient id follows it) and its window's title */
	protected String url = NEW_TASK_URL, title = "New Task";

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		this.runtime = runtime;
		pluginID = (String) data;
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			IDashboardPlugin plugin = (IDashboardPlugin) runtime.getPluginInstance(pluginID);
			DashboardPatientList table = RefreshDashboardAction.getPatientList(plugin);
			int row = table.getSelectedRow();
			if (row < 0) {
				return;
			}
			String patientID = ((DashboardPatientTableModel) table.getInternalModel()).getPatient(row).getPatientId();
			DHTMLPane pane = (DHTMLPane) ((JScrollPane) plugin.getDetailPaneComponent()).getViewport().getView();
			pane.runScriptlet("gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Window.openWindow('"
				+ url + URLEncoder.encode(patientID, "UTF-8") + "', '" + title + "', 600, 300, true)",
				"action", null);
		} catch (Exception ex) {
			runtime.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
		}
	}
}
