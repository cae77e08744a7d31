/*
 * Feeds invalid registry documents to a DOMRegistryReader built with a null runtime and checks the
 * log instead of exceptions. A document that is not well formed must leave a SEVERE record, and a
 * registry whose single plugin lacks a required attribute must leave a WARNING. setUp keeps the
 * gov.va.med.hds.cd.runtime logger from its parents and adds a TestHandler that stores the latest
 * record. tearDown removes the handler and turns parent handlers back on.
 */
package gov.va.med.hds.cd.runtime.test;

import java.io.StringReader;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import junit.framework.TestCase;

public class InvalidPluginRegistryReaderTest extends TestCase {
	/**
	 * Parent of the reader's logger name, so records from loggers under this package reach the
	 * handler attached here.
	 */
	private static final String RUNTIME_PACAKGE = "gov.va.med.hds.cd.runtime";
	
    /**
     * Used only to put the record's text into the assertion message.
     */
    private static final SimpleFormatter formatter = new SimpleFormatter();

	private IRegistryReader reader;
	/**
	 * null before each test, so assertNotNull proves the read logged something.
	 */
	private LogRecord logRecord;
	private Handler handler;
	
	/**
	 * Constructor for InvalidPluginRegistryReaderTest.
	 * @param name
	 */
	public InvalidPluginRegistryReaderTest(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		logRecord = null;
		
		// disable default console logging
		Logger.getLogger(RUNTIME_PACAKGE).setUseParentHandlers(false);
		handler = new TestHandler(this);
		// Attached before the reader is created and used, so records from its first read are
		// caught.
		Logger.getLogger(RUNTIME_PACAKGE).addHandler(handler);
		
		reader = createRegistryReader();
	}

	/* (non-Javadoc)
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		Logger.getLogger(RUNTIME_PACAKGE).removeHandler(handler);
		// Gives console output back to later tests in the same JVM.
		Logger.getLogger(RUNTIME_PACAKGE).setUseParentHandlers(true);
		super.tearDown();
	}

	/**
	 * Overridable to run these tests against another IRegistryReader; the null runtime passes
	 * through to the reader and to each registry it creates.
	 */
	protected IRegistryReader createRegistryReader() {
		return new DOMRegistryReader(null);
	}
	
	public void testNotWellFormed() {
		// Parsing fails before any plugin is read, and the parse catch logs at SEVERE.
		reader.readPluginRegistry(
			new StringReader("<registry>afasdaweweaf"));
			
		assertNotNull(logRecord);
		assertEquals(Level.SEVERE, logRecord.getLevel());
	}
	
	// required plugin attributes
	
	public void testMissingIdAttribute() { 
		// A registry with one plugin that lacks id; the plugin is skipped and a WARNING is logged
		// instead of an exception.
		reader.readPluginRegistry(
			new StringReader(
				"<registry>"
				+ "<plugin name=\"\" version=\"1.0\" class=\"\"/>"
				+ "</registry>"));
		
		assertNotNull(logRecord);
		// Only the last record is checked, and its formatted text becomes the failure message if
		// the level differs.
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}
	
	public void testMissingNameAttribute() { 
		reader.readPluginRegistry(
			new StringReader(
				"<registry>"
				+ "<plugin id=\"\" version=\"1.0\" class=\"\"/>"
				+ "</registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}
	
	public void testMissingVersionAttribute() { 
		reader.readPluginRegistry(
			new StringReader(
				"<registry>"
				+ "<plugin id=\"\" name=\"\" class=\"\"/>"
				+ "</registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}

	// prerequisite attributes
	
	public void testPrerequisiteMissingPluginAttribute() {
		// The invalid part sits inside the plugin, in a requires element without a plugin
		// attribute, and must still surface as a WARNING.
		reader.readPluginRegistry(
			new StringReader(
				"<registry>" 
				+ "<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">" 
				+ "<prerequisites><requires version=\"1.0\"/></prerequisites>"
				+ "</plugin></registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}

	public void testPrerequisiteMissingVersionAttribute() {
		reader.readPluginRegistry(
			new StringReader(
				"<registry>" 
				+ "<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">" 
				+ "<prerequisites><requires plugin=\"test\"/></prerequisites>"
				+ "</plugin></registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}

	// extension point attributes

	public void testExtensionPointMissingIdAttribute() { 
		// The extension-point lacks id; the reader must still log it as a WARNING for that plugin.
		reader.readPluginRegistry(
			new StringReader(
				"<registry>"
				+ "<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
				+ "<extension-points><extension-point name=\"test\"/></extension-points>"
				+ "</plugin></registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}
	
	public void testExtensionPointMissingNameAttribute() { 
		reader.readPluginRegistry(
			new StringReader(
				"<registry>"
				+ "<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
				+ "<extension-points><extension-point id=\"test\"/></extension-points>"
				+ "</plugin></registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}

	// extension attributes

	public void testExtensionMissingExtendsAttribute() {
		// The extension lacks extends, which must give the same WARNING path.
		reader.readPluginRegistry(
			new StringReader(
				"<registry>"
				+ "<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
				+ "<extensions><extension id=\"test\" name=\"test\"/></extensions>"
				+ "</plugin></registry>"));
		
		assertNotNull(logRecord);
		assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
	}

	/**
	 * Same capturing handler as in InvalidPluginReaderTest, bound to this test's logRecord field.
	 */
	static class TestHandler extends Handler {
		private final InvalidPluginRegistryReaderTest test;
		
		TestHandler(InvalidPluginRegistryReaderTest test) {
			this.test = test;
		}
		
		/**
		 * @see java.util.logging.Handler#publish(LogRecord)
		 */
		public void publish(LogRecord record) {
			// Overwrites, so after a read logRecord holds the last record published.
			test.logRecord = record;
		}

		/**
		 * @see java.util.logging.Handler#flush()
		 */
		public void flush() {}

		/**
		 * @see java.util.logging.Handler#close()
		 */
		public void close() {}
	}
}
