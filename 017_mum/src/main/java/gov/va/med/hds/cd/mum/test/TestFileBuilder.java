package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.util.io.CopyFailedException;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class TestFileBuilder implements IMUMTestConstants
{
	/** 
	* Fixed time forced onto every test jar entry and test jar file, so that
	* the generated jars are identical from run to run.
	*/
	public static final long forcedDate = 1043616048000L;
	
	// Directory for original master, "Golden," files
	private static URL goldURL = null;
	
	// Base directory for destination files
	private static URL destURL = null;
	
	// Base directory for temporary and production files
	private static File root = null;
	
	// Base directory for master, "Gold" copies of modifiable MUM files
	private static File gold = null;
	
	// Base directory for instance of files to be modified
	private static File dest = null;
	
	private final static String tempFilePrefix = "temp mum ";
	private final static String tempFileSuffix = " test.1789123"; // Arbitrary
	
	private final static String USER_HOME_DIR_PROPERTY = "user.home";
	
	private final static String testPlugin = "test.plugin_1.2.3";
	
	private static String jarDir = "testJars";
	private static File jarFile = null;
	
	// Base for the location of additional data used in test
	private static String testDataDir = "gov/va/med/hds/cd/mum/test/testdata/";
	
	// Where that test data should be copied 
	private static String realDataDir = "mumtest/mum/";
	
	private static String classExt = ".class";
	private static String clsExt = ".cls"; // Extension of the stored test data, 
										   // which is written into the jars 
										   // as .class files
	
	// If true, test case should write a the contents of IMUMTestConstants.CONFIG_XML
	// to the directory specified by dummyXMLFileName
	private static boolean writeDummy = true;

	public static void initRootTestDirs()
	{
		try
		{
			// Create the test directory
			File dir = new File(System.getProperty(USER_HOME_DIR_PROPERTY));

			// createTempFile yields a unique name, which is then replaced by a directory of that
			// name. The prefix and suffix let eraseTestDirectories find directories left by
			// earlier runs.
			root = File.createTempFile(tempFilePrefix, tempFileSuffix, dir);
			
			root.delete();
			root.mkdirs();
			root.deleteOnExit();
			
			gold = new File(root.toString() + File.separator + "Gold");
			gold.mkdir();
			gold.deleteOnExit();
			
			dest = new File(root.toString() + File.separator + "PC");
			dest.mkdir();
			dest.deleteOnExit();
			
			goldURL = gold.toURL();
			destURL = dest.toURL();
		}
		catch (IOException ex)
		{
			// On failure the directory fields may remain null or only partly set.
			System.out.println("ERROR: " + ex.getMessage());
		}
	}
	
	public static void eraseTestDirectories(boolean all)
	{
		writeDummy = true;
		
		if (! all)
		{
			System.out.println(
				"WARNING: MUM test not erasing all test directories");
		}
		
		System.gc();
		
		if (root != null)
		{
			if (all)
			{
				// delete() requires the target directory to be empty,
				// so its contents are removed recursively first.
				deleteFiles(root);
				root.delete();
			}
			
			// Delete anything which appears to be left over from previous runs.
			File parent = root.getParentFile();
			if (parent != null)
			{
				File[] files = parent.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					File file = files[i];
					
					// Only directories with the temp prefix and suffix are removed, never the
					// current root, which matters when all is false.
					if (file.isDirectory() 
						&& (! file.getPath().equals(root.getPath()))
						&& file.getName().startsWith(tempFilePrefix)
						&& (file.getName().endsWith(tempFileSuffix)))
					{
						// delete() requires the target directory to be empty,
						// so its contents are removed recursively first.
						deleteFiles(file);
						file.delete();
					}
				}
			}
			
			// After erasing, the getters return null until initRootTestDirs runs again.
			root = null;
			goldURL = null;
			destURL = null;
			gold = null;
			dest = null;
		}
	}

	private static void deleteFiles(File dir)
	{
		File[] files = dir.listFiles();

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				deleteFiles(files[i]);
			}
			files[i].delete();
		}
	}
	
	/**
	 * Counts public methods, inherited ones included, whose names start with "test".
	 */
	public static int numTests(Class cls)
	{
		int n = 0;
		Method[] methods = cls.getMethods();
		for (int i=0; i < methods.length; i++)
		{
			if (methods[i].getName().startsWith("test")) 
			{
				n++;
			};
		}
		return n;	
	}
	
	public static File createTestJar
	(
		boolean useGoldDir,
		String plugin,
		String[] classNames,
		Class baseClass,
		String[] resourcePaths,
		String[] resourceNames
	)
		throws FileNotFoundException, IOException, ClassNotFoundException
	{
		// Requires initRootTestDirs to have run; the jar is placed under
		// plugins/test.plugin_1.2.3/<plugin>.
		File baseDir = ((useGoldDir) ? gold : dest);
		
		
		File jarFile = new File
			(baseDir.toString()
			+ File.separator
			+ "plugins"
			+ File.separator
			+ testPlugin
			+ File.separator
			+ plugin);

		File pluginsDir = jarFile.getParentFile();
		
		pluginsDir.mkdirs();
		pluginsDir.deleteOnExit();
		
		JarOutputStream testJar = new JarOutputStream(
			new BufferedOutputStream(
				new FileOutputStream(
					jarFile)));
					
		try
		{
		// First entry is always the manifest
		ZipEntry entry = new ZipEntry("META-INF/MANIFEST.MF");
		testJar.putNextEntry(entry);
		// The writer is flushed but not closed, because closing it would close testJar before the
		// class entries are added.
		OutputStreamWriter writer = new OutputStreamWriter(testJar);
				
		writer.write("Manifest-Version: 1.0");
		writer.write("\r\n");
				
		writer.flush();
		

		// Force a fixed entry time
		entry.setTime(forcedDate);
		
		testJar.closeEntry();

		
		// Fill the .class file data into the jars
		// If a class for this jar was passed in, then we should just use it.
		int baseIndex = (baseClass != null) ? -1 : 0;
		
		if (classNames != null)
		{
			// Starting at -1 writes baseClass as the first class entry before the named ones.
			for (int i = baseIndex; i < classNames.length; i++)
			{
				Class cls;
				
				if (i == -1)
				{
					cls = baseClass;
				}
				else
				{
					// Names in classNames are relative to "gov.va.med.hds.cd.".
					cls = TestFileBuilder.class.getClassLoader().
						loadClass("gov.va.med.hds.cd." + classNames[i]);
				}
				
				String clsName = cls.getName().replace('.', '/') + classExt;
				
				URL clsURL = cls.getClassLoader().getResource(clsName);
				
				writeDataToJar(testJar, clsName, clsURL);
			}
		}
		
		// Resources are added only when both arrays are given with equal length; otherwise they
		// are silently skipped.
		if (resourcePaths != null && resourceNames != null && resourcePaths.length == resourceNames.length)
		{
			for (int i = 0; i < resourcePaths.length; i++)
			{				
				URL clsURL = TestFileBuilder.class.getClassLoader().
					getResource(resourcePaths[i]);
				
				// Dots in the resource name become slashes and ".class" is appended, so "a.b.C" is
				// stored as "a/b/C.class".
				writeDataToJar(testJar, resourceNames[i].replace('.', '/') + classExt, clsURL);
			}
		}

		}
		finally
		{
			testJar.close();
		}
		
		// This is set after close(), because writing the file would otherwise replace the forced
		// time.
		jarFile.setLastModified(forcedDate);
		jarFile.deleteOnExit();
		
		return jarFile;
	}
	
	public static File getGoldFile()
	{
		return gold;
	}
	
	public static File getDestFile()
	{
		return dest;
	}
	
	public static URL getGoldURL()
	{
		return goldURL;
	}
	
	public static URL getDestURL()
	{
		return destURL;
	}
	
	/** 
	* Pass in false if the contents of the destination directory, PC, are 
	* to be supplied by the test case.
	*/
	public static void ensureTestDirectories(boolean forceContent)
	{
		// Each call creates a new root; older roots stay until eraseTestDirectories.
		initRootTestDirs();
		buildJars(TestFileBuilder.getGoldFile(), IMUMTestConstants.ALL_PLUGINS, true);
		
		if (forceContent)
		{
			buildJars(TestFileBuilder.getDestFile(), IMUMTestConstants.EXISTING_CONFIG, false);
		}
	}
	
	/** 
	* Creates the directory where test jars will be located, next to the 
	* PC and Gold directories. 
	*/
	public static void ensureJarDir()
	{
		// This also creates a fresh root, so the jar directory is a sibling of that root's PC and
		// Gold.
		initRootTestDirs();

		jarFile = new File(getDestFile().getParent(), jarDir);
		jarFile.mkdirs();
		jarFile.deleteOnExit();
	}
	
	public static File getJarDir()
	{
		return jarFile;
	}
	
	private static void buildJars(File base, int[] pkgs, boolean includeFullVersion)
	{
		boolean startup = false;
		boolean app = false;
		
		File pluginDir = new File(base, "plugins");
		for (int i = 0; i < pkgs.length; i++)
		{
			Object[] data = MOCKJAR_DATA[pkgs[i]];
			
			startup = false;
			for (int j = 0; j < STARTUP_PACKAGES.length; j++)
			{
				if (pkgs[i] == STARTUP_PACKAGES[j])
				{
					startup = true;
					break;
				}
			}
			
			app = false;
			for (int j = 0; j < APPLICATION_PACKAGES.length; j++)
			{
				if (pkgs[i] == APPLICATION_PACKAGES[j])
				{
					app = true;
					break;
				}
			}
			
			// data[0] has the form "id_version", split at the first underscore. For example
			// "abc_1.0.2" gives id "abc" and version "1.0.2".
			String temp = (String) data[0];
			int idx = temp.indexOf("_");
			String id = temp.substring(0, idx);
			Version ver = new Version(temp.substring(idx + 1));
			

			// Gold directories use the name in data[1]; other directories are named from the id
			// and the parsed version.
			File currPluginDir = (includeFullVersion) 
				? new File(pluginDir, (String)data[1])
				: new File(pluginDir, id + "_" + ver.toString());
			
			buildPlugin
				(
					currPluginDir, 
					temp, 
					data, 
					startup,
					app
				);
				
		}
	}
	
	private static void buildPlugin(File root, String plugin, Object[] data, boolean startup, boolean app)
	{
		root.mkdirs();
		
		String manifestFileName = "manifest.xml";
		File manifestFile = new File(root, manifestFileName);
		FileWriter writer = null;
		
		String jarFileName = null;
		JarOutputStream jarOut = null;
		File testJarFile;
		String prereqPkg = null;

		if (startup)
		{
			jarFileName = "mum.jar";
			try
			{
				// Startup plugins also get an empty boot.jar, which is listed in the manifest.
				// Failure to create it is ignored.
				File bootFile = new File(root, "boot.jar");
				bootFile.createNewFile();
				bootFile.deleteOnExit();
			}
			catch (IOException ex)
			{
			}
		}
		else
		{
			// Non-startup jars are named after the id part of the plugin, for example
			// "tempjar_abc.jar".
			jarFileName = "tempjar_" + plugin.substring(0, plugin.indexOf("_")) + ".jar";
		}

		try
		{
			String module = (String) data[2];
			
			// The module attribute is emitted only when data[2] is non-empty.
			if (module.length() > 0)
			{
				module = " module=\"" + module + "\"";
			}
			
			writer = new FileWriter(manifestFile);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.write("\r\n");
			// The opening plugin element is left open here and closed by the "</plugin>" written
			// below.
			writer.write(toXMLFormat(plugin, false, module));
			

			String[] prereqs = (String[]) data[3];
			
			if (prereqs.length > 0)
			{
				writer.write("  <prerequisites>" + "\r\n");
				for (int j = 0; j < prereqs.length; j++)
				{
					writer.write("    ");
					writer.write(toXMLFormat(prereqs[j], true, ""));
				}
				writer.write("  </prerequisites>" + "\r\n");
			}
			
			
			String dist = "  <distribution>";
			writer.write(dist);
			writer.write("\r\n");
			
			if (startup)
			{
				dist = "    <file filename=\"boot.jar\"/>";
				writer.write(dist);
				writer.write("\r\n");
			}
			dist = "    <file filename=\"" + jarFileName + "\"/>"; 
			writer.write(dist);
			writer.write("\r\n");
			
			dist = "  </distribution>";
			writer.write(dist);
			writer.write("\r\n");

			
			String[] published = (String[]) data[6];
			
			if (published.length > 0)
			{
				String pub = "  <published>";
				writer.write(pub);
				writer.write("\r\n");
				for (int j = 0; j < published.length; j++)
				{
					pub = "    <publish class=\"" + published[j] + "\"" + "/>";
					writer.write(pub);		
					writer.write("\r\n");			
				}
				pub = "  </published>";
				writer.write(pub);
				writer.write("\r\n");	
			}

			writer.write("</plugin>");
			writer.write("\r\n");
		}
		catch (IOException ex)
		{
		}
		finally
		{
			try		
			{
				writer.close();
				manifestFile.deleteOnExit();
			}
			catch (IOException ex) {}
		}

		String[] pkgs = (String[]) data[4];
		String[] add = (String[]) data[5];
		String[] plugins = (String[]) data[7];
		
		testJarFile = new File(root, jarFileName);
		
		byte[] longBuf = new byte[4];
		byte[] shortBuf = new byte[2];

		try
		{
			jarOut = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(testJarFile)));

			// The jar gets one mock class per package, then one per plugin class, in that order.
			int numEntries = (pkgs.length) + (plugins.length); 

			ZipEntry entry = null;
			
			String clsStr = null;
			DataOutputStream out = null;
			
			int distCount = 0;
			for (int i = 0; i < numEntries; i++)
			{
				if (i < pkgs.length)
				{
					clsStr = "DummyClass";
					entry = new ZipEntry(pkgs[i].replace('.', '/') + "/" + clsStr + classExt);
					prereqPkg = pkgs[i];
				}
				else
				{
					// A plugin class name is split at its last dot. With no dot, the package is
					// empty.
					int classIdx = plugins[distCount].lastIndexOf('.');
					if (classIdx >= 0)
					{
						clsStr = plugins[distCount].substring(classIdx + 1);
						prereqPkg = plugins[distCount].substring(0, classIdx);
					}
					else
					{
						clsStr = plugins[distCount];
						prereqPkg = "";
					}
					// The full dotted name becomes the directory and the last segment is repeated
					// as the file. For example "p.q.R" gives "p/q/R/R.class".
					entry = new ZipEntry(plugins[distCount].replace('.', '/') + "/" + clsStr + classExt);
					distCount++;
				}
				jarOut.putNextEntry(entry);
				
				// This wrapper is only flushed, never closed, because closing it would also close
				// jarOut.
				out = new DataOutputStream(jarOut);

				longBuf[0] = (byte) 0xCA;
				longBuf[1] = (byte) 0xFE;
				longBuf[2] = (byte) 0xBA;
				longBuf[3] = (byte) 0xBE;

				// Magic number
				out.write(longBuf);

				// Major version, minor version
				out.write(longBuf);

				int usesCt = 1; 
				
				// Constant pool Requirements plus class count
				if (i == 0)
				{
					// Only the first entry of the jar carries the extra references to the "add"
					// packages.
					usesCt += add.length;
				}
				
				// Each referenced class takes a UTF8 entry plus a Class entry, and the count is
				// one more than the entries written. With two "add" packages on the first entry,
				// usesCt is 3 and the count is 7.
				short constPoolCt = (short) (usesCt * 2 + 1);

				out.writeShort(constPoolCt);

				for(int j = 0; j < usesCt; j++)
				{
					// Constant pool: a UTF8 entry followed by the Class entry referring to it
					out.write(1);
					if (j == 0)
					{
						writePackage(out, clsStr, prereqPkg);
					}
					else
					{
						writePackage(out, "DummyClass", add[j - 1]);
					}
					out.write(7);
					// Pool indices start at 1, so for pair j the UTF8 entry sits at j*2+1 and this
					// Class entry points back to it. For j=0 the UTF8 is at 1 and the Class at 2;
					// for j=1 they are at 3 and 4.
					out.writeShort(j * 2 + 1);
				}

				shortBuf[0] = (byte) 0x00;
				shortBuf[1] = (byte) 0x00;
				// Access flags
				out.write(shortBuf);

				out.writeShort(1); // Class
				
				short superClass = 0;
				out.write(shortBuf);
				out.writeShort(superClass);

				out.flush();

				// Force a fixed entry time
				entry.setTime(forcedDate);
					
				jarOut.closeEntry();
			}

			if (startup)
			{
				// The startup plugin matching MOCKJAR_DATA[2] gets a different startup class from
				// the others.
				if (plugin.equals(MOCKJAR_DATA[2][0]))
				{
					writeTestFile(jarOut, "AnotherTestStartup");
				}
				else
				{
					writeTestFile(jarOut, "TestStartup");
				}
			}
			
			if (app)
			{
				writeTestFile(jarOut, "TestApplication");
			}
		}
		catch (FileNotFoundException ex)
		{
		}
		catch (IOException ex)
		{
		}
		finally
		{
			try
			{
				if (jarOut != null)
				{
					jarOut.close();
					
					// Only after close() is the file complete, so its time is forced here for
					// repeatable jars.
					testJarFile.setLastModified(forcedDate);	
					
					testJarFile.deleteOnExit();
				}
			}
			catch (IOException ex) {}
		}
	}
	

	
	private static void writePackage(DataOutputStream out, String clsStr, String pkg) throws IOException
	{
		out.writeUTF(pkg.replace('.', '/') + "/" + clsStr);
	}

	private static void writeDataToJar(JarOutputStream outJar, String destPath, URL sourceURL)
		throws IOException
	{
		InputStream in = new BufferedInputStream(sourceURL.openStream());
									
		ZipEntry entry = new ZipEntry(destPath); 
		outJar.putNextEntry(entry);
		
		BufferedOutputStream out = new BufferedOutputStream(outJar);

		byte[] buffer = new byte[1024];

		int bytesRead = 0;
			
		try
		{
			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
			}
		}
		finally
		{
			in.close();
		}
		
		out.flush();
		
		// Force a fixed entry time
		entry.setTime(forcedDate);
		
		outJar.closeEntry();
	}
	
	private static void writeTestFile(JarOutputStream outJar, String clsName)
		throws IOException
	{
		URL testURL = 
				TestFileBuilder.class
					.getClassLoader()
						.getResource(testDataDir + clsName + clsExt);

		writeDataToJar(outJar, realDataDir + clsName + classExt, testURL);
	}
	
	public static String dummyXMLFileName()
	{
		// gold exists when toURL is called, so the URL path ends with a separator. toURL does not
		// escape the spaces in the prefix, so the path still names the real file.
		return getGoldURL().getPath() + "TestConfiguration.xml";
	}
	
	/**
	* Writes the lines of CONFIG_XML to the file named by dummyXMLFileName.
	* The file is written only once until the test directories are erased.
	*/
	public static void writeDummyXMLFile()
	{
		// The flag is reset by eraseTestDirectories, so the file is rewritten once per set of test
		// directories.
		if (writeDummy)
		{		
			File dummyFile = new File(dummyXMLFileName());
			
			FileWriter out = null;
			
			try
			{
				out = new FileWriter(dummyFile);
				
				for (int i = 0; i < CONFIG_XML.length; i++)
				{
					String line = CONFIG_XML[i];
					out.write(line);
					out.write("\r\n");
				}
			}
			catch (IOException ignored)
			{
			}
			finally
			{
				try
				{
					if (out != null)
					{
						out.close();
					}
				}
				catch (IOException ignored) {}
			}

			dummyFile.deleteOnExit();
			writeDummy = false;
		}
	}
	
	/**
	 * Builds one manifest element. For "abc_1.0" as a plugin it gives `<plugin name="…" id="abc"
	 * version="1.0">`, and as a prerequisite `<requires plugin="abc" version="1.0"/>`. The data
	 * must contain an underscore.
	 */
	private static String toXMLFormat(String data, boolean isPrereq, String module)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<");
		if (isPrereq)
		{
			buf.append("requires");
			buf.append(" ");
			buf.append("plugin");
		}
		else
		{
			buf.append("plugin");
			buf.append(" ");
			buf.append("name");
		}

		int idx = data.indexOf("_");
		String id = data.substring(0, idx);
		String ver = data.substring(idx + 1);
		
		if (! isPrereq)
		{
			buf.append("=\"");
			buf.append(TestUtils.id2Name(id));
			buf.append("\" ");
			buf.append("id");
		}
		buf.append("=\"");
		buf.append(id);
		buf.append("\" ");
		buf.append("version");
		buf.append("=\"");
		buf.append(ver);
		buf.append("\"");
		
		if (module.length() > 0)
		{
			// Additional attributes, such as the module
			buf.append(module);
		}
		
		if (isPrereq)
		{
			buf.append("/");
		}
		buf.append(">");
		buf.append("\r\n");
		
		return buf.toString();
	}

	
	/**
	 * Copy the data for a single startup plugin to the destination plugin directory to 
	 * act as the "launcher" for the application.
	 * 
	 * @param startup int value for the Startup plugin in the {@link #MOCKJAR_DATA} array
	 */
	public static void copyStartupAsLauncher(int startup)
		throws CopyFailedException
	{
		
		// Copies each top-level entry from the gold directory named by data[1] into a destination
		// directory named by data[0].
		File goldPluginDir = new File(getGoldFile(), "plugins/" + (String) MOCKJAR_DATA[startup][1]);
		File destPluginDir = new File(getDestFile(), "plugins/" + (String) MOCKJAR_DATA[startup][0]);
		destPluginDir.mkdirs();
		destPluginDir.deleteOnExit();
		File[] content = goldPluginDir.listFiles();
		
		for (int i = 0; i < content.length; i++)
		{
			File destDest = new File(destPluginDir, content[i].getName());
			FileUtilities.copy(content[i], destDest);
			destDest.deleteOnExit();
		}
	}
}
