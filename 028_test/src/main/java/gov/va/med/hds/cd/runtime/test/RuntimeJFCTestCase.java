package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.IOException;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.eventdata.JFCEventManager;

/**
 * JFCTestCase with a Runtime. Requires JFCUnit.
 * The runtime is separate from running the plugins. The methods in RuntimeTestCase
 * need to be used to populate and read the registry. Plugins can then be used to
 * test the functionality in a headless environment (that is, no Swing GUI).
 * <pre><code>
 * Example:
 * <p/>
 * public class RuntimeExampleTest extends RuntimeTestCase {
 *   private JFrame frame;
 * 
 *   public RuntimeExampleTest(String name) {
 *     super(name);
 *   }
 *
 *   protected void setUp() throws Exception {
 *     super.setUp();
 *     final RuntimeContext rt = getRuntime();
 *     rt.readSettings(new FileInputStream("xml/settings.xml"));
 *     parseRegistryResource("runner.xml");
 *     if (!rt.isPluginRunning("TestRunnerPlugin")){
 *       rt.getPluginInstance("TestRunnerPlugin");
 *     }
 *   }
 * 
 *   protected void tearDown() throws Exception {
 *     frame.dispose();
 *     if (getRuntime() !=null) {
 *       getRuntime().stop();
 *     }
 *     super.tearDown();
 *   }
 *
 *   public void testShowFrame() {
 *     frame = new JFrame();
 *     frame.setName("frame-name");
 *     JPanel panel = new JPanel();
 *     frame.getContentPane().add(panel);
 *     JLabel lbl = new JLabel("A label");
 *     panel.add(lbl, "label-name");
 *     frame.setVisible(true);
 *     waitForIgnore(1);
 *     // capture component
 *     Component comp = new NamedComponentFinder(JFrame.class, "frame-name").find(
 *         null, 0);
 *     // capture label
 *     Component label = new NamedComponentFinder(JLabel.class, "label-name").find(
 *         comp, 0);
 *     // assertEquals
 *     if (label instanceof JLabel) {
 *       assertEquals(((JLabel) label).getText(), "A label");
 *     }
 *   }
 * }
 * </code></pre>
 * @see RuntimeTestCase
 */
public abstract class RuntimeJFCTestCase
  extends JFCTestCase {

  /**
   * Created fresh in every setUp, so it is null before setUp runs; getRuntime and
   * parseRegistryResource must not be called earlier.
   */
  private RuntimeTestCase runtimeTestCase;

  /**
   * The helper that subclasses drive the user interface with.
   */
  protected TestHelper helper;

  /**
   * Create test case with name provided.
   * @param name test case name
   */
  public RuntimeJFCTestCase(final String name) {
    super(name);
  }

  /**
   * Chains call to super and then creates a delegating runtime test case
   * instance to delegate common runtime test setup. Subclasses that override
   * this method must be sure to call this superclass version.
   */
  protected void setUp() throws Exception {
    super.setUp();
    // This class has to extend JFCTestCase, so runtime setup is borrowed from a RuntimeTestCase
    // instance rather than inherited. The delegate takes this test's name.
    runtimeTestCase = new DelegatingRuntimeTestCase(this, getName());
    runtimeTestCase.setUp();
    helper = new JFCTestHelper();
  }
  
  /**
   * Delegates common runtime test teardown operations, then chains call to
   * super superclass method. Subclasses overriding this must take care to
   * call this superclass method.
   */
  protected void tearDown() throws Exception {
    // These JFCUnit event manager settings are static, so resetting them keeps debug or recording
    // state from carrying into the next test.
    JFCEventManager.setDebug(false);
    JFCEventManager.setRecording(false);
    // JFCUnit cleanup runs first, then the runtime shuts down, then JFCTestCase tears down, the
    // reverse of setUp; overriding subclasses should keep this order.
    JFCTestHelper.cleanUp(this);

    runtimeTestCase.tearDown();
    super.tearDown();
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
   * @throws IOException if an error occurs while reading the resource
   */
  public void parseRegistryResource(final String resourceName)
    throws InvalidPluginDescriptorException, IOException {
    
    // The resource is opened twice because validation reads the stream to its end; parsing needs a
    // new stream from the start.
    runtimeTestCase.validateRegistryResource(getClass().
                                             getResourceAsStream(resourceName));
    runtimeTestCase.parseRegistryResource(getClass().
                                          getResourceAsStream(resourceName));
  }

  /**
   * Gets an IRuntimeContext appropriate for testing.
   * @return a runtime
   */
  public TestRuntime getRuntime(){
    return runtimeTestCase.getRuntime();
  }

  
  /**
   * Exists only because RuntimeTestCase is abstract; it adds no behavior of its own.
   */
  private static class DelegatingRuntimeTestCase extends RuntimeTestCase {

    private final RuntimeJFCTestCase outer;

    /**
     * Creates a delegating test case instance with the outer instance and
     * the name of this instance.
     * @param outer the instance for which this instance delegates.
     * @param name the name for this instance.
     */
    public DelegatingRuntimeTestCase(final RuntimeJFCTestCase outer,
                                     final String name) {
      super(name);
      this.outer = outer;
    }
  }
}
