/*
 * Abstract JUnit base that feeds malformed or incomplete plugin descriptors to an IPluginReader
 * from the subclass's createPluginReader. Each test expects readPlugin to throw
 * InvalidPluginDescriptorException and fails if the call returns normally. setUp keeps the JUL
 * logger named after the reader's class off the console and attaches a TestHandler that stores the
 * latest record in logRecord; tearDown detaches the handler. Each test creates its own reader.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;

import java.io.StringReader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.TestCase;

public abstract class InvalidPluginReaderTest extends TestCase {
	/**
	 * Latest record seen by the handler; reset to null in setUp.
	 */
	private LogRecord logRecord;
	private Logger logger;
	private Handler handler;
	
	/**
	 * Constructor for InvalidPluginReaderTest.
	 * @param name
	 */
	public InvalidPluginReaderTest(String name) {
		super(name);
	}

	/**
	 * Called once in setUp to learn the reader's class and again by each test for the reader under
	 * test.
	 */
	protected abstract IPluginReader createPluginReader();

	/* (non-Javadoc)
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		logRecord = null;
		
		// disable default console logging
		IPluginReader reader = createPluginReader();
		// The logger name is the reader's class name, so the handler gets records from that logger
		// and from any logger named below it.
		logger = Logger.getLogger(reader.getClass().getName());
		// Stops those records from reaching the parent handlers and the console.
		logger.setUseParentHandlers(false);
		handler = new TestHandler(this);
		logger.addHandler(handler);
	}

	/* (non-Javadoc)
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Guarded because setUp may have failed before logger or handler was assigned.
		if (logger != null && handler != null) {
			logger.removeHandler(handler);
		}
		handler = null;
		logger = null;
		super.tearDown();
	}

	public void testNotWellFormed() {
		IPluginReader reader = createPluginReader();
		
		try {
			// An unclosed element followed by stray text is not well formed, and the reader must
			// report it as an invalid descriptor.
			reader.readPlugin(
				new StringReader("<plugin>afasdaweweaf"),
				getClass().getClassLoader());
			// Reached only when readPlugin returns without throwing.
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}
	
	// required plugin attributes
	
	public void testMissingIdAttribute() { 
		IPluginReader reader = createPluginReader();
			
		try {
			// id is absent while name, version and class are present, even if empty, so the
			// rejection must come from the missing id.
			reader.readPlugin(
				new StringReader("<plugin name=\"\" version=\"1\" class=\"\"/>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}
	
	public void testMissingNameAttribute() { 
		IPluginReader reader = createPluginReader();
		
		try {
			// Same shape with name absent.
			reader.readPlugin(
				new StringReader("<plugin id=\"\" version=\"1\" class=\"\"/>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}
	
	public void testMissingVersionAttribute() { 
		IPluginReader reader = createPluginReader();
		
		try {
			// Same shape with version absent.
			reader.readPlugin(
				new StringReader("<plugin id=\"\" name=\"\" class=\"\"/>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}
	
	// prerequisite atributes
	
	public void testPrerequisiteMissingPluginAttribute() {
		IPluginReader reader = createPluginReader();
		
		try {
			// The plugin element itself is complete; only the requires element lacks its plugin
			// attribute.
			reader.readPlugin(
				new StringReader(
					"<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">" 
				    + "<prerequisites><requires version=\"1.0\"/></prerequisites>"
					+ "</plugin>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}

	public void testPrerequisiteMissingVersionAttribute() {
		IPluginReader reader = createPluginReader();
		
		try {
			// The requires element names a plugin but gives no version.
			reader.readPlugin(
				new StringReader(
					"<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">" 
				    + "<prerequisites><requires plugin=\"test\"/></prerequisites>"
					+ "</plugin>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}

	public void testPrerequisiteInvalidMatchAttribute() {
		IPluginReader reader = createPluginReader();
		
		try {
			// Both required attributes are present; match carries an unrecognised value.
			reader.readPlugin(
				new StringReader(
					"<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
				    + "<prerequisites><requires plugin=\"test\" version=\"1.0\" match=\"invalid\"/></prerequisites>"
					+ "</plugin>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}

	// extension point attributes
	
	public void testExtensionPointMissingIdAttribute() { 
		IPluginReader reader = createPluginReader();
			
		try {
			// The extension-point element has a name but no id.
			reader.readPlugin(
				new StringReader(
					"<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
					+ "<extension-points><extension-point name=\"test\"/></extension-points>"
					+ "</plugin>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}
	
	public void testExtensionPointMissingNameAttribute() { 
		IPluginReader reader = createPluginReader();
		
		try {
			// The extension-point element has an id but no name.
			reader.readPlugin(
				new StringReader(
					"<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
					+ "<extension-points><extension-point id=\"test\"/></extension-points>"
					+ "</plugin>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}

	// extension attributes

	public void testExtensionMissingExtendsAttribute() {
		try {
			IPluginReader reader = createPluginReader();
			// The extension has id and name but no extends attribute.
			reader.readPlugin(
				new StringReader(
					"<plugin id=\"test\" name=\"test\" version=\"1.0\" class=\"test\">"
					+ "<extensions><extension id=\"test\" name=\"test\"/></extensions>"
					+ "</plugin>"),
				getClass().getClassLoader());
			fail("expected " 
				+ InvalidPluginDescriptorException.class.getName());
		}
		catch (InvalidPluginDescriptorException ex) { }
	}

	/**
	 * Records are written straight into the owning test's logRecord field.
	 */
	static class TestHandler extends Handler {
		private final InvalidPluginReaderTest test;
		
		TestHandler(InvalidPluginReaderTest test) {
			this.test = test;
		}
		
		/**
		 * @see java.util.logging.Handler#publish(LogRecord)
		 */
		public void publish(LogRecord record) {
			// Each record overwrites the previous one, so only the last is kept.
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
