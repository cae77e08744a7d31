package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * The plugins of a registry, one row each in the order of their names: name, version, provider
 * and id. The plugin descriptors carry no provider, so that column stays empty.
 */
public class RegistryTableModel extends AbstractTableModel {

	private static final String[] COLUMNS = { "Plug-in Name", "Version", "Provider", "Plug-in Id" };

	private IPluginDescriptor[] plugins;

	public RegistryTableModel(IPluginRegistry registry) {
		plugins = registry.getPluginDescriptors();
		Arrays.sort(plugins, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((IPluginDescriptor) o1).getLabel().compareToIgnoreCase(((IPluginDescriptor) o2).getLabel());
			}
		});
	}

	public int getRowCount() {
		return plugins.length;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		IPluginDescriptor plugin = plugins[row];
		switch (column) {
		case 0:
			return plugin.getLabel();
		case 1:
			return plugin.getVersion().toString();
		case 2:
			return "";
		default:
			return plugin.getUniqueIdentifier();
		}
	}
}
