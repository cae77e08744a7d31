package gov.va.med.hds.cd.mum.update;

import java.io.File;

/**
 * One file of a plugin in the client, with its crc and size.
 */
public class ExistingFileEntry {

	private File file;
	private long crc;
	private long size;

	public ExistingFileEntry(File file, long crc, long size) {
		this.file = file;
		this.crc = crc;
		this.size = size;
	}

	public File getFile() {
		return file;
	}

	public long getCRC() {
		return crc;
	}

	public long getSize() {
		return size;
	}
}
