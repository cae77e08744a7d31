package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

/**
 * Records when each plugin was last used and deletes the plugins unused for long.
 */
public interface IPluginUsageTracker {

	void trackPluginUsage(ListMap specs);

	void deleteUnusedPlugins(ListMap existing);
}
