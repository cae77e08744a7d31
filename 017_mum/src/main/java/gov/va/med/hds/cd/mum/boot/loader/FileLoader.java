/*
 * Turns a named entry of one file into an in-memory byte buffer with a URL; SharedClassLoader asks
 * it for class and resource bytes.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries from a jar or zip file. A file that is no archive holds one entry: its own name.
 */
public class FileLoader implements IFileLoader {

	private File file;
	private ZipFile zip;
	private boolean archive;

	public FileLoader(File file) {
		this.file = file;
		String name = file.getName().toLowerCase();
		// The extension test ignores case, so LIB.JAR counts as an archive.
		archive = name.endsWith(".jar") || name.endsWith(".zip");
	}

	public IDataBuffer getData(String name) throws IOException {
		if (!archive) {
			// A plain file answers only to its own name and is read whole, with a file URL.
			return name.equals(file.getName()) ? buffer(new java.io.FileInputStream(file), file.toURI().toURL()) : null;
		}
		// The archive is opened on first use and stays open for later lookups until close.
		if (zip == null) {
			zip = new ZipFile(file);
		}
		ZipEntry entry = zip.getEntry(name);
		if (entry == null || entry.isDirectory()) {
			return null;
		}
		// Entry URLs take the jar form: the file URL, then "!/" and the entry name.
		return buffer(zip.getInputStream(entry), new URL("jar:" + file.toURI().toURL() + "!/" + name));
	}

	/**
	 * Closes the archive; a later getData opens it again.
	 */
	public void close() {
		try {
			if (zip != null) {
				zip.close();
			}
		} catch (IOException ignore) {
		}
		zip = null;
	}

	private static IDataBuffer buffer(InputStream in, final URL url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[8192];
			// The whole stream is copied into memory, 8 KB at a time, before it is closed.
			for (int n; (n = in.read(b)) > 0; ) {
				out.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		final byte[] bytes = out.toByteArray();
		return new IDataBuffer() {
			public byte[] getBytes() {
				return bytes;
			}
			public int getLength() {
				return bytes.length;
			}
			public URL getURL() {
				return url;
			}
		};
	}
}
