/*
 * Builds plugins from manifest URLs registered through addPlugin, instead of searching a
 * directory. createDistributionPlugins turns each URL, in the order it was added, into a config
 * plugin keyed by its ID.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginFactory;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A plugin locator that reads the manifests it is given instead of scanning a directory.
 */
public class RedirectedPluginLocator implements IConfigPluginLocator {

    /**
     * Manifest URLs in the order they were added.
     */
    private List manifests = new ArrayList();

    public void addPlugin(URL manifest) {
        manifests.add(manifest);
    }

    public void createDistributionPlugins(ListMap plugins) throws PluginLocatorException {
        for (int i = 0; i < manifests.size(); i++) {
            try {
                // Manifests are processed in order, so duplicates end up under the same ID key in
                // that order.
                IConfigPlugin plugin = ConfigPluginFactory.newConfigPlugin(null, (URL) manifests.get(i));
                plugins.add(plugin.getID(), plugin);
            } catch (InvalidPluginException e) {
                // The first invalid manifest stops the loop. Plugins from earlier manifests stay
                // in the map, and the cause is wrapped in PluginLocatorException.
                throw new PluginLocatorException(e);
            }
        }
    }
}
