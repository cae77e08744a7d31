package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.internal.IPluginReader;
import gov.va.med.hds.cd.runtime.internal.TreeDataPluginReader;

/**
 * Test class to confirm the TreeDataPluginReader behaves as we expect.
 *
 */
public class ValidTreeDataPluginReaderTest extends ValidPluginReaderTest {

  public ValidTreeDataPluginReaderTest(final String name) {
    super(name);
  }

  protected IPluginReader createPluginReader() {
    // Each call builds its own TestRuntime, so no runtime state is shared between readers.
    return new TreeDataPluginReader(new TestRuntime());
  }

}
