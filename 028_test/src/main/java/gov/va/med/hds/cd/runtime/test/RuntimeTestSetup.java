package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import junit.extensions.TestSetup;
import junit.framework.Test;

import org.xml.sax.SAXException;

/**
 * TestSetup type of runtime test case. This class uses a delegating
 * RuntimeTestCase to reuse runtime setup/teardown concerns.
 *
 * @see RuntimeTestCase
 */
public abstract class RuntimeTestSetup extends TestSetup {

  /**
   * Exists only between setUp and tearDown; getRuntime and parseRegistryResource throw
   * NullPointerException outside that span.
   */
  private RuntimeTestCase runtimeTestCase;

  /**
   * Creates a RuntimeTestSetup with the Test provided.
   * @param test the test
   */
  public RuntimeTestSetup(Test test) {
    super(test);
  }

  /**
   * Creates a RuntimeTestCase to use in test setup and delegates the common
   * runtime setup to it. All subclasses overriding this method must be sure
   * to call this superclass method.
   * @throws Exception
   */
  protected void setUp() throws Exception {
    // TestSetup runs setUp once around the wrapped test, so every test inside it shares this one
    // runtime.
    runtimeTestCase = new DelegatingRuntimeTestCase(this);
    runtimeTestCase.setUp();
  }

  /**
   * Delegates common runtime test teardown operations and then releases the
   * delegate. Subclasses overriding this must take care to call this
   * superclass method.
   * @throws Exception
   */
  protected void tearDown() throws Exception {
    runtimeTestCase.tearDown();
    // The delegate is released so the shut-down runtime is not reachable from this setup
    // afterwards.
    runtimeTestCase = null;
  }

  /**
   * Gets a RuntimeContext appropriate for testing.
   * @return a runtime
   */
  public IRuntimeContext getRuntime() {
    return runtimeTestCase.getRuntime();
  }

  /**
   * Delegates the plugin parsing.
   * @param resourceName the resource to parse
   * @throws SAXException if an exception occurs
   */
  public void parseRegistryResource(String resourceName) throws SAXException {
    // This flavor parses only and does not validate the resource against the schema first.
    runtimeTestCase.parseRegistryResource(getClass().
      getResourceAsStream(resourceName));
  }
  
  private static class DelegatingRuntimeTestCase extends RuntimeTestCase {

    private final RuntimeTestSetup outer;

    /**
     * Creates a delegating test case instance with the outer instance and
     * a fixed name. This delegate instance will not need a name.
     * @param outer the instance for which this instance delegates.
     */
    public DelegatingRuntimeTestCase(final RuntimeTestSetup outer) {
      // A TestSetup has no test name, so the delegate gets a fixed one.
      super("delegating runtime test case");
      this.outer = outer;
    }
  }
}
