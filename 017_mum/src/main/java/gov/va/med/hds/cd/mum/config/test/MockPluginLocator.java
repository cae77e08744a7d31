/*
 * Fills the given map with one MockConfigPlugin for each row of MOCKJAR_DATA, in row order.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

/**
 * A mock plugin locator for testing.  Create plugins from data defined in
 * IMUMTestConstants.
 *
 */
public class MockPluginLocator implements IConfigPluginLocator, IMUMTestConstants {

    /**
     * {@inheritDoc}
     */
    public void createDistributionPlugins(ListMap distributionPlugins)
    throws PluginLocatorException {
        // Each plugin is added under its id, the name before the first underscore of the row's
        // "name_version" string.
        for (int i = 0; i < MOCKJAR_DATA.length; i++) {
            MockConfigPlugin plugin = new MockConfigPlugin(i);
            distributionPlugins.add(plugin.getID(), plugin);
        }
    }
}
