package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * One file of a configured plugin: name, crc, size, the packages it serves and whether the client
 * needs it copied.
 */
public class SpecFileEntry {

	private String fileName;
	private long crc;
	private long size;
	private boolean update;
	private SimpleList packages;

	public SpecFileEntry(String fileName, long crc, long size) {
		this.fileName = fileName;
		this.crc = crc;
		this.size = size;
	}

	public String getFileName() {
		return fileName;
	}

	public long getCRC() {
		return crc;
	}

	public long getSize() {
		return size;
	}

	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	/** null until a package is added */
	public SimpleList getPackages() {
		return packages;
	}

	public void addPackage(String name) {
		if (name != null) {
			if (packages == null) {
				packages = new SimpleList();
			}
			packages.add(name);
		}
	}
}
