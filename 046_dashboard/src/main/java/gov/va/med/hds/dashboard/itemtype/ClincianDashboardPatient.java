package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

/**
 * Dashboard item for displaying a patient selected from the clinician dashboard.
 */
public class ClincianDashboardPatient extends AbstractDashboardPatient {

	public static final String ITEM_TYPE_ID = "dashboard.clinician.patient";

	/**
	 * Create this dashboard; then initialize by calling setInitializationData.
	 */
	public ClincianDashboardPatient()
	{
		super();
	}

	/**
	 * Dashboard item instantiation.
	 * Override to initialize anything needed for using data items specific to clinician dashboard.
	 */
	public void setInitializationData(IRuntimeContext runtimeContext,
			IConfigurationElement configElement,
			String propertyName, Object data) throws Exception {
		// The assignments below run after the base initialization, so the clinician values they
		// set are the ones left in place.
		super.setInitializationData(runtimeContext,
				configElement,
				propertyName,
				data);

		// Use clinician dashboard item entry to get patients from.
		IDashboardItemTypes dashboardMgr = (IDashboardItemTypes) runtimeContext.getPluginInstance("gov.va.med.hds.dashboard.items");
		dashDef = dashboardMgr.getDashboardDefinition("dashboard.clinician");
		// The item entry is looked up under ITEM_TYPE_ID in the "dashboard.clinician" definition,
		// so that ID must be registered there or this chain fails.
		itemEntry = dashDef.getDefinition(ITEM_TYPE_ID).getItemEntry();
		patientURL = itemEntry.getURL();
		// Clinician plugin
		plugin = (IDashboardPlugin) runtimeContext.getPluginInstance("gov.va.med.hds.dashboard.clinician");

	}

}
