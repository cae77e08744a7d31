/*
 * Describes one installed plugin directory. The constructor validates the directory, parses its
 * "id_version" name and requires a manifest file inside. It then records each listed entry, in
 * sorted order, with its crc and length. Checksums come from crc, which reads from an optional
 * caller-supplied cache and writes back to it, so files that have not changed are not read again.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.utils.ChecksumCacheInfo;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Map;

/**
 * A plugin directory of the client with every file in it, each with its crc and size.
 */
public class ExistingPlugin implements IExistingPlugin, IPluginConstants {

	private File directory;
	private String id;
	private Version version;
	private ExistingFileEntry[] entries;

	/**
	 * @param crcCache canonical path to ChecksumCacheInfo; an entry is used only while the file's
	 *        size and date are unchanged, and is refreshed otherwise; null to compute every crc
	 */
	public ExistingPlugin(File directory, Map crcCache)
		throws FileNotFoundException, InvalidPluginDirectoryException {
		// The checks run in order: null, existence, type, name, manifest. A missing directory
		// gives FileNotFoundException; every other failure gives InvalidPluginDirectoryException.
		if (directory == null) {
			throw new InvalidPluginDirectoryException("File is not a directory");
		}
		if (!directory.exists()) {
			throw new FileNotFoundException(directory.getPath());
		}
		if (!directory.isDirectory()) {
			throw new InvalidPluginDirectoryException("File is not a directory");
		}
		String name = directory.getName();
		int cut = name.indexOf('_');
		// The name is split at its first underscore, so "foo_1.2" gives id "foo" and version text
		// "1.2". A name with no underscore, or with one at the start or end, is rejected.
		if (cut <= 0 || cut == name.length() - 1) {
			throw new InvalidPluginDirectoryException("Plugin directory is not in the format \"name_version\"");
		}
		try {
			version = new Version(name.substring(cut + 1));
		} catch (VersionFormatException e) {
			throw new InvalidPluginDirectoryException("Plugin directory version is invalid", e);
		}
		if (!new File(directory, MANIFEST_FILE).isFile()) {
			throw new InvalidPluginDirectoryException("No manifest.xml file found in plugin");
		}
		this.directory = directory;
		this.id = name.substring(0, cut);
		File[] files = directory.listFiles();
		// Sorting fixes the entry order, so getFile indexes and getFiles both follow the sorted
		// file order.
		Arrays.sort(files);
		entries = new ExistingFileEntry[files.length];
		for (int i = 0; i < files.length; i++) {
			entries[i] = new ExistingFileEntry(files[i], crc(files[i], crcCache), files[i].length());
		}
	}

	private static long crc(File file, Map cache) {
		String key;
		try {
			// The canonical path is the cache key, so different spellings of one file share one
			// entry; the absolute path is the fallback.
			key = file.getCanonicalPath();
		} catch (IOException e) {
			key = file.getAbsolutePath();
		}
		ChecksumCacheInfo info = cache == null ? null : (ChecksumCacheInfo) cache.get(key);
		// A cached crc is used only while both length and last-modified time still match.
		// Otherwise the file is read again and its cache entry is replaced.
		if (info != null && info.size == file.length() && info.modDate == file.lastModified()) {
			return info.crc;
		}
		ChecksumCalculator calculator = new ChecksumCalculator();
		try {
			calculator.calcCRC(file.toURI().toURL());
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		if (cache != null) {
			info = new ChecksumCacheInfo();
			info.crc = calculator.getValue();
			info.size = file.length();
			info.modDate = file.lastModified();
			cache.put(key, info);
		}
		return calculator.getValue();
	}

	public String getID() {
		return id;
	}

	public Version getVersion() {
		return version;
	}

	/**
	 * Returns only the last path segment, such as "foo_1.2", which PluginSpec.samePlugin compares
	 * with its own directory.
	 */
	public String getDirectory() {
		return directory.getName();
	}

	public ExistingFileEntry getFile(int index) {
		return entries[index];
	}

	public int getFileCount() {
		return entries.length;
	}

	public File[] getFiles() {
		File[] result = new File[entries.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = entries[i].getFile();
		}
		return result;
	}
}
