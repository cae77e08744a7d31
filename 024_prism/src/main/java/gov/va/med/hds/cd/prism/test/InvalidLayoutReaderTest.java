package gov.va.med.hds.cd.prism.test;

import junit.framework.TestCase;

/**
 * Unit test for invalid layout readers.
 */
public class InvalidLayoutReaderTest extends TestCase {
	
	/**
	 * Constructor for InvalidLayoutReaderTest.
	 * @param name
	 */
	public InvalidLayoutReaderTest(String name) {
		super(name);
	}

	/**
	 * This class only calls the base setUp and prepares no fixture.
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}
}
