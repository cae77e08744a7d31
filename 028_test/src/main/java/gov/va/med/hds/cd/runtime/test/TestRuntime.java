package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.logging.Level;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An implementation of the runtime that can be used to test any plugin. It
 * provides extensions of the default implementation to ease testing.
 * 
 */
public class TestRuntime extends gov.va.med.hds.cd.runtime.internal.Runtime {
  /**
   * Relative paths, resolved against the working directory; only main uses them.
   */
  private static final String DEFAULT_REGISTRY_FILENAME = "xml/registry.xml";
  private static final String DEFAULT_SETTINGS_FILENAME = "xml/settings.xml";
  
  /**
   * Errors and fatal errors stop parsing by rethrowing the exception; warnings are dropped.
   */
  private static class BuilderErrorHandler implements ErrorHandler {
    public void error(SAXParseException exception) throws SAXException {
      throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException {
      throw exception;
    }

    public void warning(SAXParseException exception) throws SAXException {
    }
    
  }

  private IRegistryReader registryReader;

  public static void main(String[] args) {
    try {
      TestRuntime runtime = new TestRuntime();
      // Settings are read before the plugin descriptors. A missing default file is rethrown
      // unchecked and ends main before run.
      runtime.readSettings(new FileInputStream(DEFAULT_SETTINGS_FILENAME));
      runtime.readPluginDescriptors(new FileInputStream(
        DEFAULT_REGISTRY_FILENAME));
      runtime.run(args);
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  public TestRuntime() {
    super();
    // This is called from the constructor, so an override runs before subclass fields are
    // initialized and must not depend on them.
    registryReader = createRegistryReader();
  }

  /**
   * Creates an IRegistryReader for use in reading the plugin manifest.
   * The default is to use the DOM registry reader for this. It is not
   * recommended that this method be overridden except for test cases 
   * such as when there is a specific test that exercises a specific
   * registry reader.
   * @return a registry reader
   */
  protected IRegistryReader createRegistryReader() {
    return new DOMRegistryReader (this);
  }

  /**
   * Reads in the plugin manifest. This defaults to calling
   * {@link #readPluginDescriptors(InputStream, boolean)} with a parameter
   * of true to indicate that unresolved plugins should be noted at
   * {@link Level.WARNING}. If you want different behavior, use the full form.
   * 
   * @param inputStream the input stream
   */
  public void readPluginDescriptors(InputStream inputStream) {
    readPluginDescriptors(inputStream, true);
  }

  /**
   * Reads in the plugin manifest. This is done by using the
   * registry reader created by the {@link #createRegistryReader()} method.
   * Then, the URL Handlers are registered with the java.net.URL that can
   * resolve qualified plugin identifiers to the resource described by the
   * plugin descriptor for the referenced plugin. If the warnOfUnresolved
   * is true, enumerates all of the plugins in the registry that have
   * missing prerequisite plugins. This
   * may result from the manifest not being updated when plugins are removed 
   * or when locating old XML instances that need to be managed separately.
   * @param inputStream the manifest to read
   * @param warnOfUnresolved true should unresolved plugin warnings be generated
   */
  public void readPluginDescriptors(InputStream inputStream, 
                                    boolean warnOfUnresolved) {
    // The registry is filled first, then URL handlers are registered so plugin identifiers
    // resolve. Only then are unresolved prerequisites checked.
    registryReader.readPluginDescriptors(registry, inputStream);
    registerURLHandlers();
    if (warnOfUnresolved) {
      // If these warnings reach a RuntimeTestCase handler they fail the test; pass false for
      // registries with known missing prerequisites.
      logUnresolvedPlugins(Level.WARNING);
    }
  }

  /**
   * Reads settings from the input stream provided. Errors while reading are
   * logged as warnings.
   * @param inputStream the stream to read
   */
  public void readSettings(InputStream inputStream) {
    try {

      // Any exception while loading or applying settings is logged as a warning, not thrown, so
      // the runtime keeps going with the settings it already has.
      ILoadableTreeData xml = TreeDataFactory.newSAXTreeData();
      xml.load(inputStream);
      readSettings(xml);
    } catch (Exception e) {
      getLogger(getClass()).warning("Error reading settings", e);
    }
  }
  
  /**
   * Shutdown of the runtime clears all cached information.
   */
  public synchronized void shutdown() {
    // Synchronized so a shutdown cannot interleave with other synchronized calls on this runtime.
    cleanUp();
  }
}
