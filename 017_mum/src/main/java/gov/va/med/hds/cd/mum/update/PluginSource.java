package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * What the application gets of a plugin: its manifest and its class loader.
 */
class PluginSource implements IPluginSource {

	private IPluginSpec spec;

	PluginSource(IPluginSpec spec) {
		this.spec = spec;
	}

	public ClassLoader getClassLoader() {
		return spec.getClassLoader();
	}

	public ITreeData getManifest() {
		return spec.getManifestXML();
	}
}
