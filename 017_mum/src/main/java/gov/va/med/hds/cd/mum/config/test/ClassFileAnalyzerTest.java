/*
 * Feeds raw class-file bytes to a ClassFileAnalyzer and checks the class name, dependency list and
 * startup/application flags it reports. setUp gives each test a fresh analyzer, and the doClass
 * overloads load this test class, its superclass or prepared resources into it one after another.
 * The assertions expect each analyzeClass call to replace the previous results rather than add to
 * them. This class implements the startup and application interfaces and their ignore markers, so
 * analyzing itself exercises the static ignore-interface switch, which the flag tests turn off and
 * then restore in a finally block.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.IIgnoreStartup;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.config.ClassFileAnalyzer;
import gov.va.med.hds.cd.mum.config.InvalidFileStreamException;
import gov.va.med.hds.cd.mum.utils.IIgnoreApplication;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * Test the Class File analyzer.
 * This class implements the startup and application interfaces so that it can
 * itself be analyzed, along with a set of prepared class files.
 */
public class ClassFileAnalyzerTest  extends TestCase implements IStartup, IIgnoreStartup, IApplication, IIgnoreApplication, IBootConstants {
	/**
	 * Recreated in setUp, so every test begins with an empty analyzer: blank name, no
	 * dependencies, both flags false.
	 */
	ClassFileAnalyzer analyzer;
	public void testClassName() throws InvalidFileStreamException {
		// test empty name
		assertEquals("", analyzer.getClassName());
		
		// test with test classes
		doThisClass();
		// The name comes back dot-separated even though the bytes were found through a
		// slash-separated resource path.
		assertEquals("gov.va.med.hds.cd.mum.config.test.ClassFileAnalyzerTest", analyzer.getClassName());
		doSuperslass();
		assertEquals("junit.framework.TestCase", analyzer.getClassName());
		doClass(testClass);
		assertEquals("mumtest.configdata.XTestClass", analyzer.getClassName());
		doClass(startupClass);
		assertEquals("mumtest.configdata.XStartupClass", analyzer.getClassName());
		doClass(startupInterface);
		assertEquals("mumtest.configdata.XIStartupDescendant", analyzer.getClassName());
		doClass(applicationInterface);
		assertEquals("mumtest.configdata.XIApplicationDescendant", analyzer.getClassName());
		doClass(abstractStartup);
		assertEquals("mumtest.configdata.XAbstractStartup", analyzer.getClassName());
		doClass(abstractApplication);
		assertEquals("mumtest.configdata.XAbstractApplication", analyzer.getClassName());
	}
	public void testDependencies() throws InvalidFileStreamException {
		// test empty dependencies
		assertDependencyCount(0);
		
		// test superclass dependencies
		doSuperslass();
		// The analyzed class's own name counts as a dependency: TestCase yields three other junit
		// types plus junit.framework.TestCase, giving 4.
		assertDependencyCount(4);
		assertDependency("junit.framework.Assert");
		assertDependency("junit.framework.Test");
		assertDependency("junit.framework.TestCase");
		assertDependency("junit.framework.TestResult");
		
		// test classes
		doClass(testClass);
		// Besides its own name, the prepared XTestClass references IApplication, giving 2.
		assertDependencyCount(2);
		assertDependency("gov.va.med.hds.cd.mum.IApplication");
		assertDependency("mumtest.configdata.XTestClass");
		doClass(startupClass);
		assertDependencyCount(1);
		assertDependency("mumtest.configdata.XStartupClass");
		doClass(startupInterface);
		assertDependencyCount(1);
		assertDependency("mumtest.configdata.XIStartupDescendant");
		doClass(applicationInterface);
		assertDependencyCount(2);
		assertDependency("mumtest.configdata.XIApplicationDescendant");
		assertDependency("gov.va.med.hds.cd.mum.IApplication");
		doClass(abstractStartup);
		assertDependencyCount(1);
		assertDependency("mumtest.configdata.XAbstractStartup");
		doClass(abstractApplication);
		assertDependencyCount(2);
		assertDependency("mumtest.configdata.XAbstractApplication");
		assertDependency("gov.va.med.hds.cd.mum.IApplication");
	}
	public void testIsStartup() throws InvalidFileStreamException {
		// test empty analyzer
		assertFalse( analyzer.isStartup());
		
		// test this class, with and without the ignore interfaces
		doThisClass();
		// The switch is static and shared by all analyzers, so it must be restored in finally or
		// later assertions and tests would run with ignore markers disabled.
		ClassFileAnalyzer.SetUseIgnoreInterfaces(false);
		try{
			assertTrue( analyzer.isStartup());
		} finally {
			ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
		}
		// With ignore markers honored again, implementing IIgnoreStartup excludes this class even
		// though it also implements IStartup.
		assertFalse( analyzer.isStartup());
		doSuperslass();
		assertFalse( analyzer.isStartup());
		doClass(testClass);
		assertFalse( analyzer.isStartup());
		doClass(startupClass);
		assertTrue( analyzer.isStartup());
		doClass(startupInterface);
		// An interface or abstract class that descends from IStartup does not count as a startup,
		// only the concrete XStartupClass does.
		assertFalse( analyzer.isStartup());
		doClass(applicationInterface);
		assertFalse( analyzer.isStartup());
		doClass(abstractStartup);
		assertFalse( analyzer.isStartup());
		doClass(abstractApplication);
		assertFalse( analyzer.isStartup());
	}
	public void testIsApplication() throws InvalidFileStreamException {
		// test empty analyzer
		assertFalse( analyzer.isApplication());
		
		// test this class, with and without the ignore interfaces
		doThisClass();
		ClassFileAnalyzer.SetUseIgnoreInterfaces(false);
		try{
			assertTrue( analyzer.isApplication());
		} finally {
			ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
		}
		assertFalse( analyzer.isApplication());
		doSuperslass();
		assertFalse( analyzer.isApplication());
		doClass(testClass);
		// XIApplicationDescendant and XAbstractApplication also depend on IApplication yet are
		// rejected below, so only a concrete implementer counts.
		assertTrue( analyzer.isApplication());
		doClass(startupClass);
		assertFalse( analyzer.isApplication());
		doClass(startupInterface);
		assertFalse( analyzer.isApplication());
		doClass(applicationInterface);
		assertFalse( analyzer.isApplication());
		doClass(abstractStartup);
		assertFalse( analyzer.isApplication());
		doClass(abstractApplication);
		assertFalse( analyzer.isApplication());
	}

	public ClassFileAnalyzerTest(String arg0) {
		super(arg0);
	}
	protected void setUp() throws Exception {
		super.setUp();
		analyzer = new ClassFileAnalyzer();
	}
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	private void doClass(String cls) throws InvalidFileStreamException {
		doClass(cls, false);
	}
	/**
	 * Reads the whole resource into memory before analysis, and bump skips one leading byte so the
	 * stream no longer starts at the class-file header. A missing resource or an IOException fails
	 * the test, while InvalidFileStreamException from the analyzer propagates to the caller.
	 */
	private void doClass(String res, boolean bump) throws InvalidFileStreamException {
		URL url = getClass().getClassLoader().getResource(res);
		if (url == null) {
			fail("should have found class resource " + res);
		}
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(StreamUtilities.convertStreamToByteArray(url.openStream()));
			if (bump) stream.skip(1);
			analyzer.analyzeClass(stream);
		} catch (IOException e) {
			fail("error reading stream");
		}
	}
	private void doClass(Class cls) throws InvalidFileStreamException {
		doClass(cls, false);
	}
	private void doClass(Class cls, boolean bump) throws InvalidFileStreamException {
		// Turns a class into its resource path, e.g. junit.framework.TestCase becomes
		// junit/framework/TestCase.class.
		doClass(cls.getName().replace('.', '/') + ".class", bump);
	}
	
	/**
	 * These resources live under a testdata path but declare classes in package
	 * mumtest.configdata, so the name the analyzer reports comes from the bytes, not from the
	 * resource location.
	 */
	private String testClass = "gov/va/med/hds/cd/mum/config/testdata/XTestClass.cls";
	private String startupClass = "gov/va/med/hds/cd/mum/config/testdata/XStartupClass.cls";
	private String startupInterface = "gov/va/med/hds/cd/mum/config/testdata/XIStartupDescendant.cls";
	private String applicationInterface = "gov/va/med/hds/cd/mum/config/testdata/XIApplicationDescendant.cls";
	private String abstractStartup = "gov/va/med/hds/cd/mum/config/testdata/XAbstractStartup.cls";
	private String abstractApplication = "gov/va/med/hds/cd/mum/config/testdata/XAbstractApplication.cls";
	
	// analyze this test class
	private void doThisClass() throws InvalidFileStreamException {
		doClass(getClass());
	}
	// analyze the superclass of this class
	private void doSuperslass() throws InvalidFileStreamException {
		doClass(getClass().getSuperclass());
	}
	
	/**
	 * Failure-message buffer shared by the dependency assertions and reset by ensureBuffer before
	 * each use.
	 */
	private StringBuffer buf;
	
	/**
	 * Copies the dependencies into a list and sorts it, then appends one name per CRLF-terminated
	 * line.
	 */
	private void outputDependencies(StringBuffer buf) {
		// sort so the output order is stable
		ArrayList list = new ArrayList<Object>();
		for (int i = 0; i < analyzer.getDependencies().size(); i++) {
			list.add(analyzer.getDependencies().get(i));
		}
		Collections.sort(list);
		for (int i = 0; i < list.size(); i++) {
			buf.append((String) list.get(i));
			buf.append("\r\n");
		}
	}
	/**
	 * On failure, the message names the missing dependency, followed by every dependency actually
	 * found.
	 */
	private void assertDependency(String pkg) {
		if (!analyzer.getDependencies().contains(pkg)) {
			ensureBuffer();
			buf.append("Should have had dependency ");
			buf.append(pkg);
			buf.append("\r\n");
			outputDependencies(buf);
			fail(buf.toString());
		}
 	}
	private void assertDependencyCount(int count) {
		if (analyzer.getDependencies().size() != count) {
			ensureBuffer();
			buf.append("Expected ");
			buf.append(Integer.toString(count));
			buf.append(" dependencies, found ");
			buf.append(Integer.toString(analyzer.getDependencies().size()));
			buf.append("\r\n");
			outputDependencies(buf);
			fail(buf.toString());
		}
 	}
	/**
	 * Empty bodies satisfy IApplication and IStartup; the analyzer reads this class's bytes, not
	 * these methods.
	 */
	public void run(String[] args, ITreeData configXML, IPluginSource[] plugins,
			ISplashScreen splash) {
	}
	public void run(IStartupInfo info) {
	}
	/**
	 * Allocates the buffer once and clears it on later calls, so each failure message holds only
	 * its own text.
	 */
	private  void ensureBuffer() {
		if (buf == null) {
			buf = new StringBuffer();
		} else {
			buf.setLength(0);
		}
	}
}
