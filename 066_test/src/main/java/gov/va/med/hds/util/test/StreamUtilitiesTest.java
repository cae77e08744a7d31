package gov.va.med.hds.util.test;

import gov.va.med.hds.util.io.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 *	Test methods for <code>StreamUtilities</code> class.
 */
public class StreamUtilitiesTest extends TestCase {

	public StreamUtilitiesTest(String name) {
		super(name);
	}

	/**
	 *	A stream longer than one read buffer comes back whole.
	 */
	public void testConvertStreamToByteArray() throws IOException {
		byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		byte[] read = StreamUtilities.convertStreamToByteArray(new ByteArrayInputStream(data), true);
		assertTrue(Arrays.equals(data, read));
	}
}
