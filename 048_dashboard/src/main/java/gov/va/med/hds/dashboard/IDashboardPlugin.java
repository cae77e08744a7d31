package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.dashboard.items.IDashboardEntry;

import java.util.Iterator;

import javax.swing.JComponent;

/**
 * A dashboard plugin (clinician, nurse): its patient list and detail pane, its user, item types
 * and permissions.
 */
public interface IDashboardPlugin extends IPlugin
{
	public JComponent getPatientListComponent();

	public JComponent getDetailPaneComponent();

	public Object getUser();

	public int getItemTypeCount();

	public int getHeaderCount();

	/**
	 * @return an Iterator of the IDashboardEntry of the plugin's dashboard definition
	 */
	public Iterator getItemTypes();

	public IDashboardEntry getDashboardItemDefinition(String type);

	public IDesktop getDesktop();

	public String getModuleID();

	public String getPluginID();

	public boolean hasPermission(String permission);
}
