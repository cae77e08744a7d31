/*
 * Runs the inherited invalid-descriptor tests against TreeDataPluginReader, built over a new
 * TestRuntime on each createPluginReader call, so it must reject the same inputs as the DOM
 * reader.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.IPluginReader;
import gov.va.med.hds.cd.runtime.internal.TreeDataPluginReader;

public class InvalidTreeDataPluginReaderTest extends InvalidPluginReaderTest {

	/**
	 * Constructor for InvalidTreeDataPluginReaderTest.
	 * @param name
	 */
	public InvalidTreeDataPluginReaderTest(String name) {
		super(name);
	}

	protected IPluginReader createPluginReader() {
		return new TreeDataPluginReader(new TestRuntime());
	}
}
