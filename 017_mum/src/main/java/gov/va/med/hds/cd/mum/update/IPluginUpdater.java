package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;

import java.io.File;
import java.net.URL;

/**
 * Copies plugins from the gold tree into the client, behind the client's updating lock.
 */
public interface IPluginUpdater {

	void beginUpdate(File rootDirectory, String message, IStatusNotifier notifier, long totalSize)
		throws UpdateException;

	/**
	 * @return the plugin's files in the client
	 */
	File[] update(URL fromPluginsDirectory, File toPluginsDirectory, IPluginSpec plugin)
		throws UpdateException, UpdateAuthorizationFailureException;

	void endUpdate(IStatusNotifier notifier);

	void assignUpdateListener(IUpdateListener listener);
}
