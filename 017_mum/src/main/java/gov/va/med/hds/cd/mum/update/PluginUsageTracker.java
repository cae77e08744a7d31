/*
 * The usage file maps each plugin directory to a day count since 1970. The constructor loads it
 * into a map, trackPluginUsage stamps each configured spec's directory with today, and
 * deleteUnusedPlugins removes the files of installed plugins whose stamp is too old. Both of those
 * methods rewrite the whole file through save. Startup tracks before it deletes, so plugins
 * configured on this start carry today's day and are not removed by that run.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps &lt;root&gt;/configuration/usage.xml, the day each plugin directory was last configured,
 * and deletes the plugins unused for more than 90 days. Plugins never tracked are kept.
 */
class PluginUsageTracker implements IPluginUsageTracker {

	private static final int MAX_UNUSED_DAYS = 90;

	private File usageFile;
	/** directory to Integer day */
	private Map used = new HashMap();

	PluginUsageTracker(File rootDirectory) {
		usageFile = new File(rootDirectory, "configuration/usage.xml");
		try {
			ISavableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
			if (usageFile.isFile()) {
				xml.load(usageFile.toURI().toURL());
				int root = xml.getRootID();
				for (int i = 0; i < xml.getChildCount(root); i++) {
					int node = xml.getChildID(root, i);
					// A missing or non-numeric used value throws NumberFormatException, and the
					// catch below then empties the map, dropping any entries already read.
					used.put(xml.getAttribute(node, "directory"),
						Integer.valueOf(xml.getAttribute(node, "used")));
				}
			}
		} catch (Exception e) {
			// a broken usage file is started afresh
			used.clear();
		}
	}

	public void trackPluginUsage(ListMap specs) {
		Integer today = new Integer(MUMUtils.getDaysSince1970());
		for (int i = 0; i < specs.size(); i++) {
			used.put(((IPluginSpec) specs.get(i)).getDirectory(), today);
		}
		save();
	}

	public void deleteUnusedPlugins(ListMap existing) {
		int today = MUMUtils.getDaysSince1970();
		for (int i = 0; i < existing.size(); i++) {
			IExistingPlugin plugin = (IExistingPlugin) existing.get(i);
			Integer day = (Integer) used.get(plugin.getDirectory());
			// A plugin with no recorded day is kept. The limit is strict: with today 20000, a day
			// of 19909 (91 days ago) deletes and 19910 (90 days ago) keeps.
			if (day != null && today - day.intValue() > MAX_UNUSED_DAYS) {
				File[] files = plugin.getFiles();
				for (int j = 0; j < files.length; j++) {
					files[j].delete();
				}
				if (files.length > 0) {
					// The plugin directory is taken as the parent of its first file, and
					// File.delete removes a directory only once it is empty.
					files[0].getParentFile().delete();
				}
				used.remove(plugin.getDirectory());
			}
		}
		save();
	}

	private void save() {
		try {
			ISavableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
			int root = xml.createRoot("plugins");
			// Copying into a TreeMap writes the entries sorted by directory, so the file's order
			// stays stable between saves.
			for (Iterator it = new java.util.TreeMap(used).entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry) it.next();
				int node = xml.createChild(root, "plugin");
				xml.setAttribute(node, "directory", (String) entry.getKey());
				xml.setAttribute(node, "used", entry.getValue().toString());
			}
			usageFile.getParentFile().mkdirs();
			xml.save(usageFile);
		} catch (Exception e) {
			// usage is tracked again on the next start
		}
	}
}
