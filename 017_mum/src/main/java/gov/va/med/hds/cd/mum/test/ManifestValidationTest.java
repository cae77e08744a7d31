package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ClassDataCache;
import gov.va.med.hds.cd.mum.config.ClassFileAnalyzer;
import gov.va.med.hds.cd.mum.config.ConfigPlugin;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * This test simply creates a configuration object and allows Exceptions to be
 * thrown so that problems in running mum get caught.  It checks the modules and
 * lib directories for manifest and module.xml files.
 */
public class ManifestValidationTest extends TestCase implements IConfigPluginLocator, IMUMConstants {
    private String[] roots = { "modules", "lib" };
    private File root;
	private List plugins;
	private ClassDataCache cache;
		
	/**
	 * This method runs a test over the current configuration to make sure there are
	 * no problems with loading the main modules such as lib and modules.
	 * 
	 * @throws PluginLocatorException
	 * @throws IOException
	 */
	public void testValidConfiguration() throws PluginLocatorException, IOException {
	    // Setting the system property MUMIgnoreTest to exactly "ignore" skips the whole check; any
	    // other value runs it.
	    String ok = System.getProperty("MUMIgnoreTest");
	    if (ok != null && ok.equals("ignore")) {
	        //  Ignore this test as directed by a system property
	        return;
	    }

	    assignRootDirectory();
	    if (root == null) {
	        //  No root directory when this class is loaded from a jar file
	        return;
	    }
	    IPluginManager manager = PluginManagerFactory.newPluginManager();
	    Configuration config = new Configuration(manager);
	    // The cache is saved after the configuration is built and before errors are checked, so it
	    // is written even when the test then fails.
	    cache.save();
	    
	    if (config.errors().hasErrors()) {
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        PrintStream ps = new PrintStream(out);
	        config.errors().printErrors(ps);
	        ps.println();
	        ps.println("Plugin's found");
	        for (int i = 0; i < plugins.size(); i++)
	            ps.println(plugins.get(i));
	        // The failure message holds every recorded error followed by the path of every
	        // manifest.xml or module.xml file seen.
	        fail(out.toString());
	    }
	}
	
	/**
	 * @param name
	 */
	public ManifestValidationTest(String name) {
		super(name);
	}
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		plugins = new ArrayList();
		// Registers this test as the plugin locator so only the modules and lib directories are
		// searched; tearDown clears it so later tests do not keep using it.
		ConfigPluginLocatorFactory.assignConfigPluginLocator(this);
		ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
	}
	
	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
    	ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
	}
    
    /**
     * Find the root directory by stripping twelve path elements from the
     * location of this class file.  The class cache is placed in the directory
     * holding this class file.  Nothing is assigned when loaded from a jar.
     */
    private void assignRootDirectory() {
        URL url = this.getClass().getClassLoader().getResource(this.getClass().getName().replace('.', '/')+".class");
        if (url.getProtocol().equals("jar"))
            return;

        StringBuffer buf = new StringBuffer(url.getPath());
        // The first pass removes the class file name, so the cache lives in the class's own
        // directory; the other eleven passes climb parent directories, and a path with too few
        // slashes is simply left as it is.
        for (int i = 0; i < 12; i++) {
            int idx = buf.lastIndexOf("/");
            if (idx >= 0)
                buf.setLength(idx);
            if (i == 0)
                cache = new ClassDataCache(new File(buf.toString()));
        }
        root = new File(buf.toString());
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.mum.config.IConfigPluginLocator#createDistributionPlugins(gov.va.med.hds.cd.mum.boot.utils.ListMap)
     */
    public void createDistributionPlugins(ListMap list) throws PluginLocatorException {
        for (int i = 0; i < roots.length; i++) {
            File file = new File(root, roots[i]);
            if (file.exists() && file.isDirectory())
                searchDirectory(list, file, 0);
        }
    }
    
    /**
     * Search the Directory for manifest and module files.  If one is found, process it.
     * If one is not found, recurse down the level of
     * directories up to 3 levels, then quit.  This will prevent looking in an entire
     * hard drive when something goes wrong. 
     * 
     * @param list
     * @param file
     * @param count
     */
    private void searchDirectory(ListMap list, File file, int count) throws PluginLocatorException {
        // Depths 0, 1 and 2 are searched, so a plugin file must sit at most two directories below
        // modules or lib.
        if (count > 2)
            return;
        
        File[] files = file.listFiles();
        boolean notFound = true;
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            if (fileName.equals("manifest.xml") || fileName.equals("module.xml")) {
                notFound = false;
                // Only manifest.xml asks ConfigPlugin to parse its directory; module.xml does not.
                boolean parseDir = fileName.equals("manifest.xml");
                try {
                    // The path is recorded before parsing, so a file that fails to parse still
                    // appears in the list.
                    plugins.add(files[i].toString());
                    ConfigPlugin plugin = new ConfigPlugin(cache, files[i], parseDir);
                    list.add(plugin.getID(), plugin);
                } catch (InvalidPluginException e) {
                    throw new PluginLocatorException(e);
                }
            }
        }
        // Subdirectories are searched only when this directory holds neither file; once a plugin
        // file is found, everything below it is skipped.
        if (notFound) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    searchDirectory(list, files[i], count + 1);
            }
        }
    }
}
