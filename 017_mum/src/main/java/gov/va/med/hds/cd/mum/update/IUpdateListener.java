package gov.va.med.hds.cd.mum.update;

/**
 * Told when a plugin's files have reached the update folder.
 */
public interface IUpdateListener {

	void copiedToUpdateFolder(IPluginSpec plugin);
}
