/*
 * Tracks the plugins found in a gold directory, keyed by plugin ID, together with a combined class
 * list and an index from each extension point to its plugins. The expected call order is
 * assignGoldDirectory, then load, which fills the plugin map once until reset, then
 * loadPluginInformation, which derives the class list and the extension-point index. The query
 * methods only read what these calls have built.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Maintains information about a set of plugins.
 * 
 */
public class PluginManager implements IPluginManager, IConfigConstants {

	protected PluginManager() {
	}
	
	private ClassDataCache cache;
	private ListMap plugins = new ListMap();
	private SimpleList classes = new SimpleList();
	private ListMap extensionPoints = new ListMap();
	private File goldDir;
	
	private boolean loaded=false;
	
	public void assignGoldDirectory(File goldDir) {
		this.goldDir=goldDir;
		// Each directory assignment gets a new ClassDataCache; load passes it to the locator and
		// loadPluginInformation saves it.
		this.cache=new ClassDataCache(goldDir);
	}
	
	public void load() throws PluginLocatorException {
		// Repeated calls do nothing once loaded; call reset first to force a rescan.
		if (!loaded) {
			reset();
			ConfigPluginLocatorFactory.newConfigPluginLocator(goldDir, cache).createDistributionPlugins(plugins);
			// Sorts, in place, the key list that getKeys returns.
			Collections.sort(plugins.getKeys());
			// This flag is set only after the locator returns normally. If it throws, loaded stays
			// false and the next load resets the map again.
			loaded=true;
		}
	}

	public void reset() {
		plugins.clear();
		classes.clear();
		extensionPoints.clear();
		loaded=false;
	}

	public ListMap getPlugins() {
		return plugins;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public void loadPluginInformation() {
		int i,j;
		IConfigPlugin plugin;
		
		// The class list is rebuilt from scratch, in plugin map order, on each call.
		classes.clear();
		
		for (i=0;i<plugins.size();i++) {
			plugin = (IConfigPlugin) plugins.get(i);
			classes.addAll(plugin.getClasses());
			for (j=0;j<plugin.getExtensionPoints().size();j++) {
				// Each extension point name maps to every plugin that declares it.
				extensionPoints.add(plugin.getExtensionPoints().get(j),plugin);
			}
		}
		
		// Save the class data cache if it was defined
		try {
			if (cache!=null) {
				cache.save();
			}
		} catch (IOException e) {
		}
	}

	public boolean satisfiesDependency(PluginDependency dependency) {
		int i;
		IConfigPlugin temp;
		List plugins;
		
		// Fetches every plugin stored under the dependency's ID. The loop returns true at the
		// first one whose ID satisfies the dependency, and returns false if the list is empty.
		plugins = this.plugins.get(dependency.getPluginID().getID());
		
		for (i=0;i<plugins.size();i++) {
			temp = (IConfigPlugin)plugins.get(i);
			if (dependency.satisifiedBy(temp.getPluginID())) {
				return true;
			}
		}
		return false;
	}
	
	public void getClassPlugins(List list, String cls) {
		int i;
		IConfigPlugin plugin;
		
		// The list is cleared first, so it ends up holding only those plugins whose class list
		// contains cls, found by a linear scan.
		list.clear();
		
		for (i=0;i<plugins.size();i++) {
			plugin = (IConfigPlugin) plugins.get(i);
			if (plugin.getClasses().contains(cls)) {
				list.add(plugin);
			}
		}
	}
	public SimpleList getClasses() {
		return classes;
	}

	public List getExtensionPointPlugins(String extensionPoint) {
		// The index is filled only by loadPluginInformation, so an empty result is expected before
		// that method has run.
		return extensionPoints.get(extensionPoint);
	}
	
}
