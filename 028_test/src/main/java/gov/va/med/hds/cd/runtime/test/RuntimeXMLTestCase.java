package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.IOException;

import org.custommonkey.xmlunit.XMLTestCase;

/**
 * XMLTestCase equivalent of RuntimeTestCase. In addition to all of the convenience
 * methods that are provided by the RuntimeTestCase instance, this class implements 
 * XMLTestCase to provide convenience methods that make it possible to test XMLs 
 * for similarity and difference.
 * 
 * @see RuntimeTestCase
 */
public abstract class RuntimeXMLTestCase extends XMLTestCase {

  /**
   * Created in setUp, so it is null before setUp runs and getRuntime must not be called earlier.
   */
  private RuntimeTestCase runtimeTestCase;

  public TestRuntime getRuntime() {
    return runtimeTestCase.getRuntime();
  }
  
  /**
   * This class has to extend XMLTestCase, so runtime setup comes from this concrete
   * RuntimeTestCase rather than by inheritance.
   */
  private static class DelegatingRuntimeTestCase extends RuntimeTestCase {

    private final RuntimeXMLTestCase outer;

    /**
     * Creates a delegating test case instance with the outer instance and
     * the name of this instance.
     * @param outer the instance for which this instance delegates.
     * @param name the name for this instance.
     */
    public DelegatingRuntimeTestCase(final RuntimeXMLTestCase outer,
                                     final String name) {
      super(name);
      this.outer = outer;
    }
  }
  
  /**
   * Create test case with name provided.
   * @param name test case name
   */
  public RuntimeXMLTestCase(final String name) { 
    super(name);
  }

  /**
   * Chains call to super and then creates a delegating runtime test case 
   * instance to delegate common runtime test setup. Subclasses that override
   * this method must be sure to call this superclass version.
   */
  protected void setUp() throws Exception {
    // XMLTestCase setup runs before the runtime is created. tearDown undoes the two steps in the
    // reverse order.
    super.setUp();
    runtimeTestCase = new DelegatingRuntimeTestCase(this, getName());
    runtimeTestCase.setUp();
  }
  
  /**
   * Delegates common runtime test teardown operations, then chains call to
   * super superclass method. Subclasses overriding this must take care to
   * call this superclass method.
   */
  protected void tearDown() throws Exception {
    // The runtime shuts down before XMLTestCase tears down, mirroring setUp.
    runtimeTestCase.tearDown();
    super.tearDown();
  }
  
  /**
   * Delegates the plugin parsing.
   * @param resourceName the resource to parse
   * @throws InvalidPluginDescriptorException if an exception occurs
   * @throws IOException if an exception occurs
   */
  protected void parseRegistryResource(String resourceName) 
    throws InvalidPluginDescriptorException, IOException {
    
    // The resource is opened twice: validation consumes one stream and parsing needs another.
    runtimeTestCase.validateRegistryResource(getClass().
                                            getResourceAsStream(resourceName));
    runtimeTestCase.parseRegistryResource(getClass().
                                          getResourceAsStream(resourceName));
  }
}
