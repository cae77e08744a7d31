/*
 * Runs the inherited invalid-descriptor tests against DOMPluginReader, which is built over a new
 * TestRuntime each time a reader is requested.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.DOMPluginReader;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;

public class InvalidDOMPluginReaderTest extends InvalidPluginReaderTest {

	/**
	 * Constructor for InvalidDOMPluginReaderTest.
	 * @param name
	 */
	public InvalidDOMPluginReaderTest(String name) {
		super(name);
	}

	protected IPluginReader createPluginReader() {
		return new DOMPluginReader(new TestRuntime());
	}
}
