package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;

import junit.framework.TestCase;

/**
 * Simple test routine to test the PluginID class
 */
public class PluginIDTest extends TestCase {
	private PluginID id;
	private PluginID id2;

	/**
	 * Test creating new PluginID's - confirm the factory method works properly.
	 */
	public void testNewPluginID() {
		// First create an ID based on a string
		id = PluginID.getPluginID("Testing", "1.2.3.4");
		assertEquals("Testing v1.2.3.4", id.toString());
		assertEquals("Testing", id.getID());
		assertEquals("1.2.3.4", id.getVersion().toString());
		
		// Each PluginID object is cached based on the ID name and the version
		// so it should be same object
		id2 = PluginID.getPluginID("Testing", "1.2.3.4");
		// Identity rather than equals, because the factory hands back the cached object for the
		// same name and version.
		assertTrue(id == id2);
		
		// Some different variations based on the same version
		id2 = PluginID.getPluginID("Testing", "1.2.0");
		assertTrue(id != id2);
		id = PluginID.getPluginID("Testing", "1.2");
		// "1.2" and "1.2.0" are distinct cache entries; the version strings are not normalised to
		// one form.
		assertTrue(id != id2);
		
		// Now a tricky one - create a new Version object
		// and create a plugin based on the object.  Make
		// sure the object in the Version object ends up
		// in the plugin.
		Version ver = new Version("2.3.4");
		id = PluginID.getPluginID("Testing", ver);
		id2 = PluginID.getPluginID("Testing", "2.3.4");
		assertTrue(id == id2);
		// When the ID is first created from a Version object, that exact object is kept.
		assertTrue(ver == id2.getVersion());
		
		// Here the ID already exists, so it keeps its own
		// Version object rather than the one passed in
		ver = new Version("3.4.0");
		id = PluginID.getPluginID("Testing", "3.4.0");
		id2 = PluginID.getPluginID("Testing", ver);
		assertTrue(id == id2);
		assertTrue(ver != id2.getVersion());
	}
	
	/**
	 * Make sure errors with getPluginID are caught
	 */
	public void testErrors() {
		assertError(null, null);
		assertError(null, "1.2.3");
		assertError("whatever", null);
		// Empty strings, non-numeric parts and leading or trailing dots must all be rejected.
		assertError("", "");
		assertError("abc", "");
		assertError("", "123");
		assertError("abc", "x");
		assertError("abc", "1.x");
		assertError("abc", "1.2.x");
		assertError("abc", ".");
		assertError("abc", ".1");
		assertError("abc", "1.");
		assertError("abc", "1.2.");
	}
	
	/**
	 * Assert that the passed parameters cause an exception
	 * 
	 * @param name
	 * @param version
	 */
	private void assertError(String name, String version) {
		// The AssertionFailedError thrown by fail is an Error, not an Exception, so the catch
		// below does not swallow it.
		try {
			PluginID.getPluginID(name, version);
			fail("Should have thrown an exception");
		} catch (Exception e) {
			// It's supposed to!
		}
	}
	
	
	/**
	 * @param name
	 */
	public PluginIDTest(String name) {
		super(name);
	}
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// This will reset the factory method's cache so
		// that there could be many tests in this module
		// without problems.
		PluginID.reset();
	}
	
	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		// Reset the cache for future tests
		PluginID.reset();
	}

}
