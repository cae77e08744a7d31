/*
 * Runs CommandLineUtility.main with various arguments and compares what it prints with expected
 * text. setUp captures System.out in memory and clears the factory's plugin manager, and tearDown
 * restores both. The path tests first register this class as the plugin manager. This class
 * records the directory passed to assignGoldDirectory and reports no plugins, so the utility
 * prints both missing-plugin errors.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.config.CommandLineUtility;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;

import junit.framework.TestCase;

public class CommandLineUtilityTest extends TestCase 
	implements IConfigConstants, IPluginManager,IBootConstants, IMUMTestConstants  {
	
	// test support
	private ByteArrayOutputStream out;
	/**
	 * Holds the real System.out so tearDown can put it back.
	 */
	private PrintStream old;
	private String rootDir = "gov/va/med/hds/cd/mum/config/cmdutil/testdata/";
	private String badDir = "baddir";
	/**
	 * Expected output when no plugins are found: the missing-startup block, then the
	 * missing-application block, each ending in a blank line.
	 */
	private String errorMessage = "Error: MissingStartupPlugin" + EOL
	+ "Cause: Configuration is missing a startup plugin." + EOL
	+ "  No plugin implements the " + IStartup.class.getName() + " interface" + EOL
	+ EOL
	+ "Error: MissingApplicationPlugin" + EOL
	+ "Cause: Configuration is missing an application plugin." + EOL
	+ "  No plugin implements the " + IApplication.class.getName() + " interface" + EOL
	+ EOL; 
 
	
	private File goldDir;
	private ListMap emptyList;

	public void testHelp() {
		CommandLineUtility.main(new String[] {"-?"});
		assertEquals(CommandLineUtility.HELP_TEXT, out.toString());
	}
	public void testDefaultPath() {
		// should not have -? or any errors regarding parameters
		PluginManagerFactory.assignPluginManager(this);
		CommandLineUtility.main(null);
		// With null arguments, the utility falls back to the working directory from user.dir.
		assertEquals(System.getProperty("user.dir"), goldDir.getPath());
		assertEquals(errorMessage, out.toString());
	}
	public void testPassedInPath() {
		PluginManagerFactory.assignPluginManager(this);
		// The text after -path= reaches assignGoldDirectory unchanged, spaces included.
		CommandLineUtility.main(new String[] {"-path=this is a test"});
		assertEquals("this is a test", goldDir.getPath());
		assertEquals(errorMessage, out.toString());
	}
	public void testBadPath() {
		// No manager is assigned here, and only the directory-not-found fragment is checked, not
		// the full output.
		CommandLineUtility.main(new String[] {getBadPathArg()});
		// only checks that part of the error message appears
		assertTrue(out.toString().indexOf("plugins directory not found") >= 0);
	}

	/**
	 * Constructor for CommandLineUtilityTest.
	 */
	public CommandLineUtilityTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		out = new ByteArrayOutputStream();
		old = System.out;
		System.setOut(new PrintStream(out));
		goldDir = null;
		emptyList= new ListMap();
		// Cleared so that a manager registered by one test does not carry over into the next.
		PluginManagerFactory.assignPluginManager(null);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		System.setOut(old);
		PluginManagerFactory.assignPluginManager(null);
	}
	
	private String getBadPathArg() {
		// getResource returns null if baddir is not on the classpath, and then getPath throws
		// NullPointerException instead of producing an argument.
		return "-path=" + getURL(badDir).getPath();
	}
	private URL getURL(String path) {
		return getClass().getClassLoader().getResource(rootDir + path);
	}

	/**
	 * Callback from the utility that records the chosen directory for the path assertions.
	 */
	public void assignGoldDirectory(File goldDir) {
		this.goldDir = goldDir;
	}
	public void load() throws PluginLocatorException {
	}
	public void reset() {
	}
	/**
	 * A fresh empty ListMap from setUp, which is what drives the two missing-plugin errors; the
	 * other manager methods are inert stubs.
	 */
	public ListMap getPlugins() {
		return emptyList;
	}
	public boolean isLoaded() {
		return false;
	}
	public void loadPluginInformation() {
	}
	public void assignPluginLocator(IConfigPluginLocator locator) {
	
	}
	public SimpleList getClasses() {
		return null;
	}
	
	public List getPluginIDs() {
		return null;
	}
	
	public boolean satisfiesDependency(PluginDependency dependency) {
		return false;
	}
	public void getClassPlugins(List list, String cls) {
		
	}
	public List getExtensionPointPlugins(String extensionPoint) {
		return null;
	}
}
