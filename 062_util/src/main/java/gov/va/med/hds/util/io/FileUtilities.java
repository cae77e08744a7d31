package gov.va.med.hds.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Helpers for files.
 */
public class FileUtilities {

	private FileUtilities() {
	}

	/**
	 * @return the lower-case text after the last dot of the file's name, or null when it has none
	 * or there is no file
	 */
	public static String getFileExtension(File file) {
		if (file == null) {
			return null;
		}
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1).toLowerCase();
	}

	/**
	 * Copies the content of a URL into a file, creating its folders.
	 */
	public static void copy(URL source, File dest) throws CopyFailedException {
		try {
			copy(source.openStream(), dest);
		} catch (IOException e) {
			throw new CopyFailedException("Could not copy " + source + " to " + dest + ": " + e.getMessage());
		}
	}

	/**
	 * Copies a file, creating the destination's folders.
	 */
	public static void copy(File source, File dest) throws CopyFailedException {
		try {
			copy(new FileInputStream(source), dest);
		} catch (IOException e) {
			throw new CopyFailedException("Could not copy " + source + " to " + dest + ": " + e.getMessage());
		}
	}

	private static void copy(InputStream in, File dest) throws IOException {
		byte[] content = StreamUtilities.convertStreamToByteArray(in, true);
		dest.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(dest);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}
}
