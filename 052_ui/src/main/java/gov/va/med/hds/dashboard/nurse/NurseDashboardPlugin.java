package gov.va.med.hds.dashboard.nurse;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.clinician.ClinicianDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.ui.DetailPaneComponent;
import gov.va.med.hds.dashboard.ui.PatientListComponent;

import java.util.Iterator;

import javax.swing.JComponent;

/**
 * The nurse dashboard: the clinician dashboard's user, desktop and permissions with the nurse
 * definition ("dashboard.nurse") and a patient list and detail pane of its own, which the
 * NurseDashPane shows.
 */
public class NurseDashboardPlugin extends ClinicianDashboardPlugin
{
	public static final String PLUGIN_ID = "gov.va.med.hds.dashboard.nurse";

	public static final String PLUGIN_MODULE = "dashboard.nurse";

	private IDashboardDefinition nurseDef;

	private JComponent patientList;

	private JComponent detailPane;

	public void startup(IRuntimeContext runtime, IPluginDescriptor desc) throws Exception
	{
		nurseDef = ((IDashboardItemTypes) runtime.getPluginInstance("gov.va.med.hds.dashboard.items"))
			.getDashboardDefinition(PLUGIN_MODULE);
		super.startup(runtime, desc);
	}

	/**
	 * @return the nurse patient list, made the first time
	 */
	public JComponent getPatientListComponent()
	{
		if (null == patientList) {
			try {
				patientList = new PatientListComponent().init(this).getComponent();
			} catch (Exception e) {
				getDesktop().getRuntime().getLogger(getClass()).error(e.getLocalizedMessage(), e);
			}
		}
		return patientList;
	}

	/**
	 * @return the nurse detail pane, made the first time
	 */
	public JComponent getDetailPaneComponent()
	{
		if (null == detailPane) {
			detailPane = new DetailPaneComponent().init(this).getComponent();
		}
		return detailPane;
	}

	public Iterator getItemTypes()
	{
		return nurseDef.iterator();
	}

	public String getModuleID()
	{
		return PLUGIN_MODULE;
	}

	public String getPluginID()
	{
		return PLUGIN_ID;
	}
}
