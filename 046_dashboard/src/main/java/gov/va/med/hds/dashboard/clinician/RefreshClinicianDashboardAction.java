package gov.va.med.hds.dashboard.clinician;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.action.RefreshDashboardAction;

/**
 * Action used to refresh the Clinician Dashboard.
 * @subsystem CPRS Dashboard
 */

public class RefreshClinicianDashboardAction
    extends RefreshDashboardAction
{

    /**
     * Initialize the action by associating it with the Clinician Dashboard plugin.
     * @param runtime the IRuntimeContext for the plugin system
     * @param config the IConfigurationElement describing the action
     * @param propertyName the String name of the property with which this action is associated
     * @param data ignored; the Clinician Dashboard plugin ID is used instead
     * @throws Exception in case of error during initialization
     */
    public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement config,
                                      String propertyName,
                                      Object data)
        throws Exception
    {
        // The configured data is ignored. Passing PLUGIN_ID binds this refresh action to the
        // clinician dashboard whatever the extension configuration supplies.
        super.setInitializationData(runtime, config, propertyName, ClinicianDashboardPlugin.PLUGIN_ID);
    }

}
