package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

/**
 * Finds the plugins of a distribution and adds them, keyed by plugin id.
 */
public interface IConfigPluginLocator {

    public void createDistributionPlugins(ListMap plugins) throws PluginLocatorException;
}
