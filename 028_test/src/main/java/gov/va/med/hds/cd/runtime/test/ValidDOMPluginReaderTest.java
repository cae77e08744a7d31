package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.DOMPluginReader;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;

/**
 * Test class to confirm the DOMPluginReader behaves as we expect.
 * 
 * 
 */
public class ValidDOMPluginReaderTest extends ValidPluginReaderTest {

  public ValidDOMPluginReaderTest(final String name) {
    super(name);
  }

  protected IPluginReader createPluginReader() {
    // Each call builds its own TestRuntime, so no runtime state is shared between readers.
    return new DOMPluginReader(new TestRuntime());
  }

}
