/*
 * Parses a fixed registry document describing a single plugin and checks what the resulting
 * registry holds, looking descriptors up by identifier and by version. The reader comes from
 * createRegistryReader, which subclasses can override to run the same checks against another
 * reader, and setUp builds a fresh registry before each test.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;

import java.io.StringReader;

import junit.framework.TestCase;

/**
 * Tests the operation of IPluginRegistryReader implementations. 
 */
public class ValidPluginRegistryReaderTest
  extends TestCase
  implements IRuntimeConstants {

  /**
   * Declares only the prism plugin; its prerequisite names the runtime at exactly
   * IRuntimeConstants.VERSION, so the requirement tracks that constant.
   */
  protected static final String VALID_REGISTRY_XML =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
    "<registry>" +
    "<plugin name=\"Prism\" id=\"gov.va.med.hds.cd.prism\" version=\"0.1\" provider-name=\"CPRS Re\">" +
    "<library name=\"prism.jar\"/>" +
    "<prerequisites>" +
    "<requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"" + IRuntimeConstants.VERSION.toString() + "\"/>" +
    "</prerequisites>" +
    "<extensions>" +
    "<extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\">" + 
       "<!-- some content that is validated by MainEntryPoint.xsd -->" +
       "<mainEntryPoint class=\"gov.va.med.hds.cd.ui.Prism\"/>" +
       "<root>" +
          "<child1/>" +
          "<child2>" +
             "<child21/>" +
          "</child2>" +
          "<child3/>" +
       "</root>" +
    "</extension>" +
    "</extensions>" +
    "</plugin>" +
    "</registry>\n";
    
  private IPluginRegistry registry;

  protected void setUp() throws Exception {
    super.setUp();
    StringReader sr = new StringReader(VALID_REGISTRY_XML);
    IRegistryReader reader = createRegistryReader();
    registry = reader.readPluginRegistry(sr);
  }
  
  protected IRegistryReader createRegistryReader() {
    // Passes no runtime; the test expects reading to work without one.
    return new DOMRegistryReader(null);
  }

  /**
   * Constructor for ValidPluginRegistryReaderTest.
   */
  public ValidPluginRegistryReaderTest(String arg) {
    super(arg);
  }

  public void testReadRegistry() {
    assertNotNull(registry);

    // Three descriptors though the XML declares one: the reader is expected to add
    // gov.va.med.hds.cd.runtime and gov.va.med.hds.cd.runtime.core on its own.
    assertEquals(3, registry.getPluginDescriptors().length);
    
    assertEquals(0, registry.getPluginDescriptors("some.test.id").length);
    
    assertNotNull(registry.getPluginDescriptors
      ("gov.va.med.hds.cd.runtime"));
    assertEquals(1, registry.getPluginDescriptors
      ("gov.va.med.hds.cd.runtime").length);
    
    assertNotNull(registry.getPluginDescriptors
      ("gov.va.med.hds.cd.runtime.core"));
    assertEquals(1, registry.getPluginDescriptors
      ("gov.va.med.hds.cd.runtime.core").length);
    
    assertNotNull(registry.getPluginDescriptors
      ("gov.va.med.hds.cd.prism"));
    assertEquals(1, registry.getPluginDescriptors
      ("gov.va.med.hds.cd.prism").length);
    
    assertNull(registry.getPluginDescriptor("some.test.id"));
    // Asks for the next major version, for example 2.0.0 when the constant's major component is 1,
    // which must find nothing.
    assertNull(registry.getPluginDescriptor
      ("gov.va.med.hds.cd.runtime", 
         new Version(IRuntimeConstants.VERSION.getMajorComponent() + 1, 0, 0)));
    assertNotNull(registry.getPluginDescriptor
      ("gov.va.med.hds.cd.runtime", IRuntimeConstants.VERSION));
    assertNotNull(registry.getPluginDescriptor
      ("gov.va.med.hds.cd.runtime"));
  }

}
