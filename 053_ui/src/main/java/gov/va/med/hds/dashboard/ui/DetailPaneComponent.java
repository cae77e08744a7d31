package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.DashTableEvent;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * The visual component of a dashboard's detail pane ("&lt;module&gt;.detailpane"): shows the
 * page of the items of the cell selected in the dashboard's patient list (the item type's URL
 * with the items' ids), or the patient line when a patient is selected.
 */
public class DetailPaneComponent implements IVisualComponent, IDashTableListener
{
	private IRuntimeContext runtime;
	private IDashboardPlugin plugin;
	private DHTMLPane pane;
	private JScrollPane component;
	private DashboardPatientList table;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		init((IDashboardPlugin) runtime.getPluginInstance(getPluginId((IVisualComponentDescriptor) data)));
	}

	/**
	 * Makes the detail pane of the dashboard plugin.
	 */
	public DetailPaneComponent init(IDashboardPlugin plugin)
	{
		this.plugin = plugin;
		runtime = plugin.getDesktop().getRuntime();
		pane = new DHTMLPane(runtime);
		component = new JScrollPane(pane);
		return this;
	}

	/**
	 * @return the dashboard plugin of a dashboard visual component: "gov.va.med.hds." and the
	 *         component id without its last part
	 */
	static String getPluginId(IVisualComponentDescriptor descriptor)
	{
		String id = descriptor.getId();
		return "gov.va.med.hds." + id.substring(0, id.lastIndexOf('.'));
	}

	public JComponent getComponent()
	{
		listenToTable();
		return component;
	}

	/**
	 * Registers with the plugin's patient list once it is on the desktop.
	 */
	private void listenToTable()
	{
		if (null != table) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != table) {
					return;
				}
				JComponent list = plugin.getPatientListComponent();
				if (list instanceof JScrollPane
						&& ((JScrollPane) list).getViewport().getView() instanceof DashboardPatientList) {
					table = (DashboardPatientList) ((JScrollPane) list).getViewport().getView();
					table.addDashTableListener(DetailPaneComponent.this);
				}
			}
		});
	}

	public void tableChanged(DashTableEvent e)
	{
		showSelection((DashboardPatientList) e.getSource());
	}

	public void valueChanged(DashTableEvent e)
	{
		showSelection((DashboardPatientList) e.getSource());
	}

	/**
	 * Shows the page of the selected cell.
	 */
	public void showSelection(DashboardPatientList list)
	{
		int row = list.getSelectedRow();
		int column = list.getSelectedColumn() - DashboardPatientList.NUM_WRAPPER_COLS;
		DashboardPatientTableModel model = (DashboardPatientTableModel) list.getInternalModel();
		if (row < 0 || row >= model.getRowCount() || list.getSelectedColumn() < 0) {
			pane.setText("<html><body></body></html>");
			return;
		}
		AbstractDashboardPatient patient = model.getPatient(row);
		try {
			if (column < 0) {
				PatientLine line = new PatientLine(patient.getPatientName(), patient.getSsn(),
					patient.getDob(), patient.getAge(), false);
				pane.setText("<html><body>" + line.getPatientLineHTML() + "</body></html>");
				return;
			}
			List ids = model.getItemIds(row, column);
			IItemEntry item = model.getEntry(column).getItemEntry();
			if (0 == ids.size() || null == item.getURL()) {
				pane.setText("<html><body></body></html>");
				return;
			}
			StringBuffer query = new StringBuffer();
			for (Iterator iter = ids.iterator(); iter.hasNext(); ) {
				query.append("id=").append(URLEncoder.encode((String) iter.next(), "UTF-8")).append('&');
			}
			query.append("verify=").append(hasPermissions(item));
			// the patient line (setText) keeps the last page's URL, which setPage would not load
			// again
			pane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
			pane.setPage(withParameters(item.getURL(), query.toString()));
		} catch (Exception e) {
			runtime.getLogger(getClass()).error(e.getLocalizedMessage(), e);
		}
	}

	private boolean hasPermissions(IItemEntry item)
	{
		for (Iterator iter = item.getPermissions().iterator(); iter.hasNext(); ) {
			if (!plugin.hasPermission((String) iter.next())) {
				return false;
			}
		}
		return true;
	}

	private static String withParameters(String url, String query)
	{
		return url + (-1 == url.indexOf('?') ? "?" : "&") + query;
	}
}
