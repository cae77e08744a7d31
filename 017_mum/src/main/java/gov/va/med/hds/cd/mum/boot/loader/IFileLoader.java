package gov.va.med.hds.cd.mum.boot.loader;

import java.io.IOException;

/**
 * Reads named entries out of one file.
 */
public interface IFileLoader {

	/**
	 * @param name a '/' separated entry name
	 * @return the entry, or null when the file does not hold it
	 */
	IDataBuffer getData(String name) throws IOException;
}
