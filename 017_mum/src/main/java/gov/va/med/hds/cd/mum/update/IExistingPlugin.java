package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IBasePlugin;

import java.io.File;

/**
 * A plugin found in the client's plugins directory.
 */
public interface IExistingPlugin extends IBasePlugin {

	ExistingFileEntry getFile(int index);

	int getFileCount();

	File[] getFiles();
}
