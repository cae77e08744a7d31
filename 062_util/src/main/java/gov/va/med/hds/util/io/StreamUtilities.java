package gov.va.med.hds.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for streams.
 */
public class StreamUtilities {

	private StreamUtilities() {
	}

	/**
	 * Reads the stream to its end and leaves it open.
	 */
	public static byte[] convertStreamToByteArray(InputStream in) throws IOException {
		return convertStreamToByteArray(in, false);
	}

	/**
	 * Reads the stream to its end, closing it afterwards when <code>closeAfter</code> is set.
	 */
	public static byte[] convertStreamToByteArray(InputStream in, boolean closeAfter) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			if (closeAfter) {
				in.close();
			}
		}
	}
}
