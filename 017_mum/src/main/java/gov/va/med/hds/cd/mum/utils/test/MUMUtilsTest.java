/*
 * Checks three MUMUtils helpers: building URLs from strings and Windows paths, getting the last
 * segment of a class name, and deleting a directory tree while keeping listed files.
 */
package gov.va.med.hds.cd.mum.utils.test;

import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.WinUtils;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

/**
 * Tests for MUMUtils.
 *
 */
public class MUMUtilsTest extends TestCase
{
	public MUMUtilsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}
	
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testDerivedURLs() throws MalformedURLException {
		// A null string must raise NullPointerException; reaching fail means it did not.
		try { MUMUtils.newURL(null); fail("Should have thrown NullPointerException"); }
		catch (NullPointerException e) { }
		assertEquals("http://six.seven/eight", MUMUtils.newURL("http://six.seven/eight").toString());
		// Drive-letter and backslash paths are checked only on Windows.
		if (WinUtils.isWindows()) {
			// The backslash path becomes a file URL whose path uses forward slashes and has a
			// leading slash before the drive.
			URL url = MUMUtils.newURL("C:\\six.seven\\eight");
			assertEquals("file", url.getProtocol());
			assertEquals("/C:/six.seven/eight", url.getPath());
			assertEquals("/z:/testing/one", MUMUtils.newURL("\\z:\\testing\\one").getPath());
			// The host part MyPC is kept in the path as "//MyPC/testing".
			assertEquals("//MyPC/testing", MUMUtils.newURL("file://MyPC/testing").getPath());
		}
	}

	public void testBaseClassName() {
		assertEquals("testing", MUMUtils.getBaseClassName("one.two.testing"));
		assertEquals("testing", MUMUtils.getBaseClassName("one.testing"));
		assertEquals("testing", MUMUtils.getBaseClassName("testing"));
		// Text after '$' counts as the base name, so inner-class prefixes are removed as well.
		assertEquals("testing", MUMUtils.getBaseClassName("one.two.three$testing"));
		assertEquals("whatever", MUMUtils.getBaseClassName("one.two.whatever"));
		assertEquals("whatever", MUMUtils.getBaseClassName("one.whatever"));
		assertEquals("whatever", MUMUtils.getBaseClassName("one.two.three$whatever"));
		assertEquals("whatever", MUMUtils.getBaseClassName("whatever"));
	}
	
	public void testDeleteWithExclude() throws IOException
	{
		// Creates the root test directories that getGoldFile relies on. The finally block erases
		// them even if an assertion fails.
		TestFileBuilder.initRootTestDirs();
	    try
		{
				File dir = new File(TestFileBuilder.getGoldFile(), "test directory");
				dir.mkdirs();
				File file1 = new File(dir, fileName1);
				File file2 = new File(dir, fileName2);
				File file3 = new File(dir, fileName3);
				File file4 = new File(dir, fileName4);
				file1.createNewFile();
				file2.createNewFile();
				file3.createNewFile();
				file4.createNewFile();
				assertTrue(file1.exists());
				assertTrue(file2.exists());
				assertTrue(file3.exists());
				assertTrue(file4.exists());
				// The exclusion list holds a null entry, which checks that nulls are tolerated.
				// Files 2 and 4 must survive.
				MUMUtils.deleteTree(dir, new File[] { file2, null, file4 });
				assertFalse(file1.exists());
				assertTrue(file2.exists());
				assertFalse(file3.exists());
				assertTrue(file4.exists());
				// The directory must survive because it still holds the excluded files.
				assertTrue(dir.exists());
		} finally {
				TestFileBuilder.eraseTestDirectories(true);
		}
	}
	
	private String fileName1 = "test file 1.a", fileName2 = "test file 2.b",
			fileName3 = "test file 3.c", fileName4 = "test file 4.d";	
}
