package gov.va.med.hds.cd.mum.boot.loader;

import java.io.File;

/**
 * Makes the reader of one file registered with a SharedClassLoader.
 */
public interface IFileLoaderFactory {

	IFileLoader getNewLoader(File file);
}
