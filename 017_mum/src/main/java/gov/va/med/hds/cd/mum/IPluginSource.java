package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * A plugin handed to the application: its class loader and its manifest.
 */
public interface IPluginSource {

    public ClassLoader getClassLoader();

    public ITreeData getManifest();
}
