package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.IDashboardPlugin;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The visual component of a dashboard's patient list ("&lt;module&gt;.patientlist", e.g.
 * "dashboard.clinician.patientlist"): the DashboardPatientList of the dashboard plugin
 * "gov.va.med.hds.&lt;module&gt;" in a scroll pane.
 */
public class PatientListComponent implements IVisualComponent
{
	private JScrollPane component;

	private DashboardPatientList table;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		init((IDashboardPlugin) runtime.getPluginInstance(
			DetailPaneComponent.getPluginId((IVisualComponentDescriptor) data)));
	}

	/**
	 * Makes the patient table of the dashboard plugin.
	 */
	public PatientListComponent init(IDashboardPlugin plugin) throws Exception
	{
		table = new DashboardPatientList(new DashboardPatientTableModel(plugin), plugin);
		// the patient column is wide enough for the names and the list selector in its header
		table.getColumnModel().getColumn(0).setPreferredWidth(220);
		component = new JScrollPane(table);
		component.getViewport().setBackground(table.getBackground());
		return this;
	}

	public JComponent getComponent()
	{
		return component;
	}
}
