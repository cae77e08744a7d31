package gov.va.med.hds.util.test;

import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;

import junit.framework.TestCase;

/**
 *	Test methods for <code>FileUtilities</code> class.
 */
public class FileUtilitiesTest extends TestCase {

	public FileUtilitiesTest (String name) {
		super (name);
	}

	/**
	 *	Runs the test methods for this class.
	 *	@param args Not used.
	 */
	public static void main(String[] args) {
		junit.textui.TestRunner.run (FileUtilitiesTest.class);
	}

	/**
	 * Sets up the fixture.
	 * This method is called before a test is executed.
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp ( ) throws Exception {
		super.setUp();
	}

	/**
	 *	Tests the <code>getFileExtension</code> method of the <code>FileUtilities</code>
	 *	class.
	 */
	public void testGetFileExtension ( ) { 
		// The returned extension is always lower case, whatever the case in the name, so
		// "fred.tXt" and "fred.TXT" both give "txt".
		File file = new File("c:\\Program Files\\fred.txt");
		assertEquals ("FileUtilities.getFileExtension failed:", "txt", FileUtilities.getFileExtension(file));
		file = new File("c:\\Program Files\\fred.tXt");
		assertEquals ("FileUtilities.getFileExtension failed:", "txt", FileUtilities.getFileExtension(file));
		file = new File("c:\\Program Files\\fred.TXT");
		assertEquals ("FileUtilities.getFileExtension failed:", "txt", FileUtilities.getFileExtension(file));
		// A bare file name with no directory part still yields its extension.
		file = new File("fred.Gif");
		assertEquals ("FileUtilities.getFileExtension failed:", "gif", FileUtilities.getFileExtension(file));
		// A name with no dot gives null, not an empty string.
		file = new File("c:\\Program Files\\JaNe");
		assertNull ("FileUtilities.getFileExtension failed: non-null extension returned.", FileUtilities.getFileExtension(file));
	}
}
