/*
 * Runs Boot.main against trees built in a temporary directory. The gold tree holds two plugins and
 * a configuration.xml whose crc is computed by ChecksumCalculator; the client tree holds only a
 * copy of the startup plugin. The test itself serves as the abort manager, startup-info factory
 * and update notifier, so Boot writes errors into fields and works in the client tree. setUp
 * installs these hooks on Boot's statics and tearDown removes them. App counts launches and
 * records the queue setting.
 */
package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.update.IUpdateNotifier;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import junit.framework.TestCase;

/**
 * Boot.main on a generated gold tree and a client root that holds only the startup plugin.
 */
public class BootStartTest extends TestCase implements IAbortManager, IStartupInfoFactory, IUpdateNotifier {

	/**
	 * These are static because Boot creates App from its class name.
	 */
	static int runs;
	static String settingValue;
	private File client;
	private File config;
	private Throwable error;
	private String fatalMessage;

	public static class App implements IApplication {
		public void run(String[] args, ITreeData settings, IPluginSource[] plugins, ISplashScreen splash) {
			runs++;
			// The queue element carries clparam="queue", so a -queue= argument replaces its
			// "cache" value.
			settingValue = settings.getValue(settings.findChildID(settings.getRootID(), "queue"));
		}
	}

	protected void setUp() throws Exception {
		// A unique temporary file name is taken and the file deleted, so that the name can serve
		// as a directory, which mkdirs creates below.
		File root = File.createTempFile("boot", "test");
		root.delete();
		File gold = new File(root, "gold");
		client = new File(root, "client");
		String mum = "gov.va.med.hds.cd.mum_1.0.0";
		// The crc is computed over the text while it still reads crc="0" and then written into it.
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<configuration crc=\"0\">\r\n"
			+ "<startup plugin=\"" + mum + "\" run=\"boot.jar\" source=\"" + mum + "\"/>\r\n"
			+ "<settings><queue clparam=\"queue\">cache</queue></settings>\r\n"
			+ plugin(gold, mum, "mum.jar", null)
			+ plugin(gold, "test.app_1.0.0", "app.jar", App.class.getName())
			+ "</configuration>";
		ChecksumCalculator crc = new ChecksumCalculator();
		crc.calcConfigFile(new ByteArrayInputStream(text.getBytes("UTF-8")));
		config = new File(gold, "configuration.xml");
		write(config, text.replaceFirst("crc=\"0\"", "crc=\"" + crc.getValue() + "\""));
		// Only the startup plugin is copied to the client, so app.jar there can only come from
		// Boot copying it.
		File startup = new File(client, "plugins/" + mum);
		startup.mkdirs();
		File[] files = new File(gold, "plugins/" + mum).listFiles();
		for (int i = 0; i < files.length; i++) {
			gov.va.med.hds.util.io.FileUtilities.copy(files[i], new File(startup, files[i].getName()));
		}
		runs = 0;
		// The shared loader is reset so that classes loaded by an earlier boot do not carry over.
		ClassLoaderManager.resetSharedLoader();
		Boot.assignAbortManager(this);
		Boot.assignStartupInfoFactory(this);
		Boot.setDoSplashScreen(false);
		UpdateManagerFactory.assignUpdateNotifier(this);
	}

	/**
	 * Boot's hooks are static, so they are set back to null and the splash screen turned on again
	 * for later tests.
	 */
	protected void tearDown() {
		Boot.assignAbortManager(null);
		Boot.assignStartupInfoFactory(null);
		Boot.setDoSplashScreen(true);
		UpdateManagerFactory.assignUpdateNotifier(null);
	}

	public void testStartCopiesOnceAndLaunches() throws Throwable {
		Boot.main(getClass().getClassLoader(), new String[] { config.getPath(), "-queue=playback" });
		// abort does not throw; the error it stored is rethrown here so the test fails with it.
		if (error != null) {
			throw error;
		}
		File jar = new File(client, "plugins/test.app_1.0.0/app.jar");
		assertTrue(jar.isFile());
		assertEquals(1, runs);
		assertEquals("playback", settingValue);
		// The timestamp is set to 1000 ms; if it is unchanged after the second boot, app.jar was
		// not copied again.
		jar.setLastModified(1000L);
		Boot.main(getClass().getClassLoader(), new String[] { config.getPath() });
		assertNull(error);
		assertEquals(2, runs);
		assertEquals("cache", settingValue);
		assertEquals(1000L, jar.lastModified());
	}

	public void testWrongCrcStopsBeforeLaunch() throws Exception {
		// Any crc digits are replaced by 12345, so the check fails. Boot then aborts with a
		// SilentAbortException caused by InvalidConfigurationException, and App never runs.
		write(config, readConfig().replaceFirst("crc=\"[0-9]+\"", "crc=\"12345\""));
		Boot.main(getClass().getClassLoader(), new String[] { config.getPath() });
		assertTrue(error instanceof SilentAbortException);
		assertTrue(error.getCause() instanceof InvalidConfigurationException);
		assertEquals("The configuration's crc value is incorrect", fatalMessage);
		assertEquals(0, runs);
	}

	private String readConfig() throws Exception {
		InputStream in = config.toURI().toURL().openStream();
		byte[] bytes = gov.va.med.hds.util.io.StreamUtilities.convertStreamToByteArray(in, true);
		return new String(bytes, "UTF-8");
	}

	/** writes the plugin's manifest and jar into the gold tree; returns its configuration entry */
	private static String plugin(File gold, String dir, String jar, String application) throws Exception {
		File home = new File(gold, "plugins/" + dir);
		home.mkdirs();
		// The plugin id is the directory name up to its first underscore, e.g. "test.app_1.0.0"
		// gives "test.app".
		String id = dir.substring(0, dir.indexOf('_'));
		File manifest = new File(home, "manifest.xml");
		write(manifest, "<plugin id=\"" + id + "\" name=\"" + id + "\" version=\"1.0.0\"/>");
		File jarFile = new File(home, jar);
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile));
		// The single readme.txt entry holds the directory name, so the two jars differ in content
		// and crc.
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.write(dir.getBytes("UTF-8"));
		out.close();
		// The application element is added only when a class is given; each file element carries
		// the crc and size from file().
		return "<plugin directory=\"" + dir + "\" source=\"" + dir + "\">"
			+ (application == null ? "" : "<application class=\"" + application + "\"/>")
			+ file(manifest) + file(jarFile) + "</plugin>\r\n";
	}

	private static String file(File file) throws Exception {
		ChecksumCalculator crc = new ChecksumCalculator();
		crc.calcCRC(file.toURI().toURL());
		return "<file filename=\"" + file.getName() + "\" crc=\"" + crc.getValue() + "\" size=\"" + file.length() + "\"/>";
	}

	private static void write(File file, String text) throws Exception {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(text);
		out.close();
	}

	/**
	 * The paths point at the client tree, and the startup directory is the copied startup plugin.
	 */
	public IStartupInfo createStartupInfo(String[] args) {
		StartupInfo info = new StartupInfo(args);
		info.setRootDirectory(client);
		info.setPluginsDirectory(new File(client, "plugins"));
		info.setStartupDirectory(new File(client, "plugins/gov.va.med.hds.cd.mum_1.0.0"));
		return info;
	}

	/**
	 * warnUser is ignored; only the throwable is recorded.
	 */
	public void abort(Throwable e, boolean warnUser) {
		error = e;
	}

	public void fatalErrorMessage(String message, String title) {
		fatalMessage = message;
	}

	/**
	 * The one-argument form passes the title "Update Aborted".
	 */
	public void fatalErrorMessage(String message) {
		fatalErrorMessage(message, "Update Aborted");
	}
}
