/*
 * Models an installed plugin directory for the update tests. The directory name is split at its
 * first underscore into id and version. The file list always begins with a manifest.xml entry,
 * followed by up to three jar entries given as "name,crc,size" strings. getFile, getFileCount and
 * getFiles all read this one list in that order.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.ExistingFileEntry;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MockExistingPlugin
	implements IExistingPlugin, IMUMConstants, IMUMTestConstants {

	private String directory;
	private String id;
	private Version version;
	private List files;
	
	/**
	 * Uses the directory from MOCKJAR_DATA with a manifest of CRC 12345 and size 70 and one
	 * test.jar of CRC 98765 and size 1000, the same values MockPluginSpec uses by default.
	 */
	public MockExistingPlugin(int index) {
		this((String)IMUMTestConstants.MOCKJAR_DATA[index][0], 
			12345L, 70L, "test.jar,98765,1000");
	}
	
	public MockExistingPlugin(String dir,
		long manifestCRC, long manifestSize, String jar1) {
		this(dir, manifestCRC, manifestSize, jar1, null, null);
	}
		
	public MockExistingPlugin(String dir,
		long manifestCRC, long manifestSize, String jar1, String jar2) {
		this(dir, manifestCRC, manifestSize, jar1, jar2, null);
	}
		
	public MockExistingPlugin(String dir,
		long manifestCRC, long manifestSize, String jar1, String jar2, String jar3) {
	
		files = new ArrayList();
	
		this.directory = dir;
		
		// "a.b_1.0.0" gives id "a.b" and version "1.0.0". A name with no underscore makes indexOf
		// return -1, and substring then throws.
		int i = dir.indexOf("_");
		this.id = dir.substring(0, i);
		this.version = new Version(dir.substring(i + 1));
		
		File file = new File("manifest.xml");
		files.add(new ExistingFileEntry(file, manifestCRC, manifestSize));
		
		addJar(jar1);
		addJar(jar2);
		addJar(jar3);
		
	}
	
	/**
	 * A null spec is skipped. "test.jar,98765,1000" gives file test.jar, CRC 98765 and size 1000.
	 * Fewer than three comma parts, or a part that is not a number, throws.
	 */
	private void addJar(String jar) {

		if (jar != null) {
			String[] bits = jar.split(",");
			File file = new File(bits[0]);
			files.add(new ExistingFileEntry(file,
				Long.parseLong(bits[1]), Long.parseLong(bits[2])));
		}
	}

	@Override
	public ExistingFileEntry getFile(int index) {
		return (ExistingFileEntry)files.get(index);
	}

	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public Version getVersion() {
		return this.version;
	}

	@Override
	public String getDirectory() {
		return this.directory;
	}

	@Override
	public int getFileCount() {
		return files.size();
	}

	@Override
	public File[] getFiles() {
		File[] fileList = new File[getFileCount()];
		for (int i = 0; i < fileList.length; i++) {
			fileList[i] = getFile(i).getFile();
		}
		return fileList;
	}

}
