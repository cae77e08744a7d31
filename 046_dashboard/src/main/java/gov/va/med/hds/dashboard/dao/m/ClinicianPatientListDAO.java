package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Iterator;

/**
 * Implementation of the IPatientListDAO interface.
 * @subsystem CPRS Dashboard
 */

public class ClinicianPatientListDAO extends AbstractPatientDAO
{
    
    /*
     * ------------------------------------------------------------------------
     *                               Class Type Data
     * ------------------------------------------------------------------------
     */

    /**
     * The string name of the RPC method to get the patients for the clinician.
     */
    protected static final String DASHBOARD_PATIENT_LIST = "PHY DASHBD PATIENTS";
    /**
     * The type of dashboard for this DAO.
     */
    protected static final String DASHBOARD_TYPE = "C";
    /**
     * The CPRS menu option name for the dashboard option.
     */
    protected static final String DASHBOARD_PERSPECTIVE_OPTION_NAME = "ORRCMM CLINICIAN";

    /*
     * ------------------------------------------------------------------------
     *               IPluginExtension implementation methods
     * ------------------------------------------------------------------------
     */

    /**
     * Initialize the DAO with the information for the Clinician dashboard.
     * @param runtime the IRuntimeContext for the plugin system.
     * @param config the IConfigurationElement describing this plugin.
     * @param propertyName the String property name represented by this plugin.
     * @param data the Object passed on to the superclass initialization
     * @throws Exception in case of an error during initialization of the plugin.
     */
    public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement config,
                                      String propertyName,
                                      Object data)
        throws Exception
    {

        // Superclass setup runs first. The three fields below then replace whatever it left in
        // them with the clinician values.
        super.setInitializationData(runtime, config, propertyName, data);
        dashboardPatientList    = DASHBOARD_PATIENT_LIST;
        dashboardType           = DASHBOARD_TYPE;
        dashboardOptionName     = DASHBOARD_PERSPECTIVE_OPTION_NAME;
        // This is the same ID as ClinicianDashboardPlugin.PLUGIN_ID. getItemTypes relies on the
        // dashboard definition set in that plugin's startup.
        IDashboardPlugin plugin = (IDashboardPlugin)runtime.getPluginInstance("gov.va.med.hds.dashboard.clinician");
        for (Iterator iter = plugin.getItemTypes(); iter.hasNext(); ) {
            IItemEntry item = ((IDashboardEntry)iter.next()).getItemEntry();
            // Items are keyed by short ID, so two entries with the same short ID leave only the
            // later one.
            itemTypes.put(item.getItemShortId(), item);
            if ("dashboard.patient".equals(item.getItemType())) {
                // If several entries have this type, the last one wins. If none has it,
                // patientItem keeps its earlier value.
                patientItem = item;
            }
        }
    }

}
