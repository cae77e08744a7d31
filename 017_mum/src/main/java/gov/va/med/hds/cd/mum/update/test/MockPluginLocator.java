/*
 * Ignores the root directory and adds one MockExistingPlugin for each index in EXISTING_CONFIG to
 * the list, keyed by the plugin's id.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.IPluginLocator;
import gov.va.med.hds.cd.mum.update.InvalidPluginDirectoryException;

import java.io.File;
import java.io.FileNotFoundException;

public class MockPluginLocator implements IPluginLocator, IMUMTestConstants {

	@Override
	public void locatePlugins(File root, ListMap list)
		throws FileNotFoundException, InvalidPluginDirectoryException {
		
		MockExistingPlugin plugin;
		for (int i = 0; i < IMUMTestConstants.EXISTING_CONFIG.length; i++) {
			plugin = new MockExistingPlugin(IMUMTestConstants.EXISTING_CONFIG[i]);
			list.add(plugin.getID(), plugin);
		}
	}

}
