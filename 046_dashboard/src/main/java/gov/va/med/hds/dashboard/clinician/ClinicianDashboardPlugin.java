package gov.va.med.hds.dashboard.clinician;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.dao.IDashboardPermissionsDAO;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Implementation of the IDashboardPlugin for the clinician dashboard.
 * @subsystem CPRS Dashboard
 */

public class ClinicianDashboardPlugin implements IDashboardPlugin
{
    private IDesktop              desktop;
    private IRuntimeContext       runtime;
    private IPluginDescriptor     plugin;
    private IDashboardDefinition dashDef;
    private Object               provider = null;
    /**
     * Maps each permission name to the answer from the permissions DAO. It is filled only in
     * startup, so later changes to the user's keys are not seen until the plugin starts again.
     * Hashtable rejects null keys, so a null permission name makes startup fail.
     */
    private Map                  userPermissions = Collections.synchronizedMap(new Hashtable());

    /**
     * Identification constant for the clinician dashboard plugin.
     */
    public static final String PLUGIN_ID  = "gov.va.med.hds.dashboard.clinician";
    /**
     * Identification constant for the clinician dashboard module.
     */
    public static final String PLUGIN_MODULE = "dashboard.clinician";
    /**
     * Identification constant for the Dashboard patient list visual component.
     */
    public static final String PATIENT_LIST_VISUAL_COMPONENT = PLUGIN_MODULE + ".patientlist";
    /**
     * Identification constant for the Dashboard detail pane visual component.
     */
    public static final String DETAIL_PANE_VISUAL_COMPONENT  = PLUGIN_MODULE + ".detailpane";

    /**
     * Initialize the plugin. The dashboard ID and the current provider are both initialized.
     * @param runtime the IRuntimeContext to be used
     * @param desc the IPluginDescriptor describing this plugin.
     * @throws Exception in case of startup failure
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor desc) throws Exception
    {
        this.runtime = runtime;
        this.plugin  = desc;
        // The provider is resolved once from the security subject, and getUser returns this same
        // value for the life of the plugin.
        ISecurity security = (ISecurity)runtime.getPluginInstance("gov.va.med.hds.cd.security");
        provider = ResolveUserId.resolveUser(security.getSubject());
        IDaoRegistry dao = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        IDashboardItemTypes items = (IDashboardItemTypes)
            runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
        // dashDef must be set before the permission loop below, because getItemTypes iterates over
        // it.
        dashDef = items.getDashboardDefinition(PLUGIN_MODULE);
        this.desktop = PrismUtilities.getDesktop(runtime);
        // The registry is asked by the interface's fully qualified name.
        IDashboardPermissionsDAO permissionDAO = (IDashboardPermissionsDAO)
        dao.getDAO(IDashboardPermissionsDAO.class.getName());
        // Startup stops here instead of leaving an empty permission map, which would make
        // hasPermission answer false for everything.
        if (null == permissionDAO) {
            throw new Exception("Unable to create IDashboardPermissionsDAO");
        }
        Iterator types = getItemTypes();
        while (types.hasNext()) {
            IDashboardEntry entry = (IDashboardEntry)types.next();
            List perms = entry.getItemEntry().getPermissions();
            Iterator iter = perms.iterator();
            while (iter.hasNext()) {
                String perm = (String)iter.next();
                // A permission listed by several item types is checked again each time, and the
                // last answer is kept.
                userPermissions.put(perm, permissionDAO.isValidKey(perm));
            }
        }
    }

    /**
     * Shut down the plugin; nothing needs to be released.
     * @throws Exception in case of an error at shutdown
     */
    public void shutdown() throws Exception {}

    /**
     * Convenience method to return the patient list visual component
     * @return the JComponent for the patient list
     */
    public JComponent getPatientListComponent()
    {
        return getComponent(PATIENT_LIST_VISUAL_COMPONENT);
    }

    /**
     * Convenience method to return the detail pane visual component
     * @return the JComponent for the detail pane
     */
    public JComponent getDetailPaneComponent()
    {
        return getComponent(DETAIL_PANE_VISUAL_COMPONENT);
    }

    /**
     * Return the current user (primary provider) for the dashboard.
     * @return an Object representing the user of the dashboard
     */
    public Object getUser()
    {
        return provider;
    }

    /**
     * Get the number of types of items that are handled by the dashboard.
     * @return the number of types supported.
     */
    public int getItemTypeCount()
    {
        return dashDef.size();
    }

    /**
     * Convenience method returns the number of headers in the list.
     * @return the number of headers in the item type list.
     */
    public int getHeaderCount()
    {
        int headerCount = 0;
        for (Iterator iter = getItemTypes(); iter.hasNext(); ) {
            // Entries with a null label are not counted as headers.
            if (null != ((IDashboardEntry)iter.next()).getLabel()) {
                headerCount++;
            }
        }
        return headerCount;
    }

    /**
     * Get an iterator for the item types definition for the dashboard
     * @return an Iterator over the item entries for the dashboard.
     */
    public Iterator getItemTypes()
    {
        return dashDef.iterator();
    }

    /**
     * Convenience method available to ask for the IDashboardEntry of a dashboard
     * item type.
     * @param type the String type of dashboard item for which a definition is requested.
     * @return the IDashboardEntry
     */
    public IDashboardEntry getDashboardItemDefinition(String type)
    {
        return dashDef.getDefinition(type);
    }

    /**
     * Return a reference to the desktop.
     * @return IDesktop for this plugin
     */
    public IDesktop getDesktop()
    {
        return desktop;
    }

    /**
     * Get the module ID of this plugin.
     * @return String representing the module ID of this plugin
     */
    public String getModuleID()
    {
        return PLUGIN_MODULE;
    }

    /**
     * Get the ID for this plugin.
     * @return String representing the ID for this plugin.
     */
    public String getPluginID()
    {
        return PLUGIN_ID;
    }

    /**
     * Convenience method to determine if the current user has some permission.
     * @param permission String of the permission to check
     * @return true if the user has the permission, false otherwise
     */
    public boolean hasPermission(String permission)
    {
        Boolean value = (Boolean)userPermissions.get(permission);
        // A permission that no item type listed at startup is absent from the map and answers
        // false.
        return (null != value) ? value.booleanValue() : false;
    }

    /**
     * Convenience method that retrieves the JComponent associated with the ID
     * from the active perspective.
     * @param componentID the String ID of the component to retrieve
     * @return the JComponent associated with the ID, or null
     */
    protected JComponent getComponent(String componentID)
    {
        // Only the active perspective of the active window is searched, so a component open
        // anywhere else is not found.
        IPerspectiveReference perspective = desktop.getActiveWindow().getActivePerspective();
        IVisualComponentReference[] components = perspective.getVisualComponents();
        for (int i = 0; i < components.length; i++) {
            // The first component whose descriptor ID matches is returned. The IDs are the
            // constants above, e.g. "dashboard.clinician.patientlist".
            if (componentID.equals(components[i].getDescriptor().getId())) {
                return components[i].getVisualComponent().getComponent();
            }
        }
        return null;
    }
}
