package gov.va.med.hds.cd.mum.boot.loader;

import java.net.URL;

/**
 * One entry read by an IFileLoader.
 */
public interface IDataBuffer {

	byte[] getBytes();

	int getLength();

	URL getURL();
}
