package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.util.PluginManifestValidator;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Provides common functionality for runtime test cases. This is provided as a
 * separate class to support the three flavors of JUnit TestCase variants, but
 * which still need a common runtime infrastructure.
 * <p/>
 * <p/>
 * The runtime is separate from running the plugins. The methods in
 * RuntimeTestCase need to be used to populate and read the registry. Plugins
 * can then be used to test the functionality in a headless environment. In many
 * cases, log messages can be used to verify correct operation in an operational
 * ontext.
 * </p>
 * <pre><code>
 * Example:
 * <p/>
 * public class RuntimeExampleTest extends junit.framework.TestCase {
 *   private TestRuntime runtime;
 * 
 *   public RuntimeExampleTest(String name) {
 *     super(name);
 *   }
 *
 *   protected void setUp() throws Exception {
 *     super.setUp();
 *     runtime = new TestRuntime();
 *     // additional initialization (10) could be done here
 *     // boot the runtime
 *     runtime.run(args);
 *   }
 * 
 *   protected void tearDown() throws Exception {
 *     runtime.stop();
 *     super.tearDown();
 *   }
 *
 *   public void testIntegration() {
 *   }
 * }
 * </code></pre>
 *
 * @see TestRuntime
 */
public abstract class RuntimeTestCase extends TestCase {

  /**
   * The runtime package. If a record published to the logger of this package
   * reaches the test's handler, the test will be failed immediately.
   */
  public static final String RUNTIME_PACKAGE = "gov.va.med.hds.cd";

  /**
   * Logger for RUNTIME_PACKAGE. Subclasses may use it, but any record that reaches the handler
   * below fails the test.
   */
  protected ILogger log;
  private IHandler handler;
  private TestRuntime runtime;

  /**
   * Creates a test case with the name provided.
   * @param name the test case name
   */
  public RuntimeTestCase(String name) {
    super(name);
  }

  /**
   * Creates a TestRuntime to use in test cases and registers a log handler
   * that fails the test on any published record. All subclasses overriding
   * this method must be sure to call this superclass method.
   * @throws Exception
   */
  protected void setUp() throws Exception {
    runtime = new TestRuntime();
    log = runtime.getLogger(RUNTIME_PACKAGE);
    // The handler is kept in a field so that tearDown removes this same instance.
    log.addHandler(handler = new IHandler() {

          public void publish(ILogRecord logRecord) {
            // Every record fails the test, whatever its level. That includes warnings such as the
            // unresolved-plugin warnings from TestRuntime.readPluginDescriptors.
            Assert.fail(logRecord.getMessage());
          }

          public void close() {
          }
        });
  }

  /**
   * Shuts down the Runtime in use by this test. All subclasses overriding this
   * method must be sure to call this superclass method. Also deregisters the
   * log handler.
   * @throws Exception
   */
  protected void tearDown() throws Exception {
    // The runtime is null if setRuntime(null) was called; shutdown is skipped then.
    if (runtime != null) {
      runtime.shutdown();
      runtime = null;
    }
    // Removed only after shutdown, so records logged during shutdown still fail the test.
    log.removeHandler(handler);
    super.tearDown();
  }

  /**
   * Allows a subclass to override the runtime used during test execution.
   * Caution: this is normally used just prior to boot. If subclasses need to
   * boot the runtime, do so with an overridden version of
   * {@link #getRuntime()}.
   * @param runtime to use for test execution.
   */
  public void setRuntime(TestRuntime runtime) {
    // The old runtime is shut down before it is replaced. The log field and handler are not moved;
    // they stay on the logger taken from the runtime created in setUp.
    if (this.runtime != null) {
      this.runtime.shutdown();
    }
    this.runtime = runtime;
  }

  /**
   * Gets an TestRuntime appropriate for testing.
   * @return a runtime
   */
  public TestRuntime getRuntime() {
    return runtime;
  }

  /**
   * Convenience method to read the descriptors in the resource provided.
   * Validation is <strong>always</strong> (and unconditionally) performed.
   * That is, this method is equivalent to calling
   * <code>validateRegistryResource(resourceName)</code> followed by
   * <code>parseRegistryResource(resourceName)</code>.
   *
   * @param resourceName the resource name
   * @throws InvalidPluginDescriptorException if validation failure occurs
   * @throws IOException                      if an error occurs while reading
   *                                          the resource
   */
  protected void parseRegistryResource(String resourceName)
      throws InvalidPluginDescriptorException, IOException {
    // Two separate streams are needed because validation consumes the first.
    validateRegistryResource(getClass().getResourceAsStream(resourceName));
    parseRegistryResource(getClass().getResourceAsStream(resourceName));
  }

  /**
   * Reads the plugin descriptors from the resource provided and fails if an
   * exception occurs.
   * @param resourceStream the resource stream to read
   */
  public void parseRegistryResource(InputStream resourceStream) {
    // Requires a runtime, so setUp must have run and setRuntime(null) must not have been called.
    runtime.readPluginDescriptors(resourceStream);
  }

  /**
   * Reads the descriptors file in the resource provided and validates it
   * against the schema.
   * @param resourceStream the stream to read
   * @throws InvalidPluginDescriptorException if the stream cannot be validated
   * @throws IOException                      if an error occurs while
   *                                          acquiring a schema reader
   */
  public void validateRegistryResource(InputStream resourceStream)
      throws InvalidPluginDescriptorException, IOException {

    // Validation uses a new validator and does not touch the runtime or its registry.
    PluginManifestValidator validator = new PluginManifestValidator();
    validator.validate(resourceStream);
  }
}
