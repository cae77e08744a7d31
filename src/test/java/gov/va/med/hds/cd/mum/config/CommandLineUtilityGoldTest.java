/*
 * Builds a gold tree in the temp directory: a startup plugin whose boot.jar and mum.jar hold real
 * class bytes. Each test then adds an app plugin that requires the startup plugin at a given
 * version and runs CommandLineUtility.main on it with System.out captured. When the required
 * version cannot be met, the output starts with an error and no configuration is written. When it
 * can, the output is empty and configuration.xml holds a crc that matches its own text, plus the
 * startup, application and requires entries. GoldStartup and GoldApplication exist only to give
 * the jars classes.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.cd.mum.utils.MUMUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import junit.framework.TestCase;

/**
 * mumconfig on a generated gold tree: a startup plugin (boot.jar, mum.jar with the published
 * cd.mum interfaces and a startup class) and an application plugin requiring it.
 */
public class CommandLineUtilityGoldTest extends TestCase {

    private File gold;
    private File config;

    protected void setUp() throws Exception {
        // The current time in the name keeps runs from sharing a directory.
        gold = new File(System.getProperty("java.io.tmpdir"), "mumconfig-gold-" + System.currentTimeMillis());
        config = new File(gold, "configuration.xml");
        // The published pattern ends in ".*", covering the cd.mum interfaces placed in mum.jar.
        File startup = plugin("startup", "<plugin id=\"gold.startup\" version=\"1.0.0\">"
                + "<distribution><file filename=\"boot.jar\"/><file filename=\"mum.jar\"/></distribution>"
                + "<published><publish class=\"gov.va.med.hds.cd.mum.*\"/></published></plugin>");
        jar(new File(startup, "boot.jar"), new Class[] { ISplashScreen.class });
        // mum.jar carries GoldStartup as the startup class, next to the published interfaces.
        jar(new File(startup, "mum.jar"), new Class[] { IApplication.class, IPluginSource.class, GoldStartup.class });
    }

    protected void tearDown() throws Exception {
        // deleteTree empties the tree and the root itself is removed afterwards.
        MUMUtils.deleteTree(gold, null);
        gold.delete();
    }

    private File plugin(String name, String manifest) throws IOException {
        File dir = new File(gold, "plugins/" + name);
        dir.mkdirs();
        FileWriter out = new FileWriter(new File(dir, "manifest.xml"));
        out.write(manifest);
        out.close();
        return dir;
    }

    /**
     * Each class's bytes are read as a resource from its own loader under its slash-separated
     * name.
     */
    private void jar(File file, Class[] classes) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < classes.length; i++) {
            String name = classes[i].getName().replace('.', '/') + ".class";
            out.putNextEntry(new ZipEntry(name));
            out.write(gov.va.med.hds.util.io.StreamUtilities.convertStreamToByteArray(
                    classes[i].getClassLoader().getResourceAsStream(name), true));
        }
        out.close();
    }

    /**
     * The startup plugin is version 1.0.0, so requiring "2.0.0" cannot be met and "1.0.0" can.
     */
    private String run(String requiredVersion) throws IOException {
        File app = plugin("app", "<plugin id=\"gold.app\" version=\"1.0.0\"><prerequisites>"
                + "<requires plugin=\"gold.startup\" version=\"" + requiredVersion + "\"/></prerequisites>"
                + "<distribution><file filename=\"app.jar\"/></distribution></plugin>");
        jar(new File(app, "app.jar"), new Class[] { GoldApplication.class });
        // System.out is swapped for a buffer and restored in finally, so a failure inside main
        // does not leave later output captured.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            CommandLineUtility.main(new String[] { "-path=" + gold.getPath(), config.getPath() });
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    public void testMissingDependency() throws IOException {
        String output = run("2.0.0");
        assertTrue(output, output.startsWith("Error: UnavailableDependentPlugin"));
        assertTrue(output, output.indexOf("Plugin dependency: gold.startup v2.0.0") > 0);
        // After an error, no configuration file is written.
        assertFalse(config.exists());
    }

    public void testValidConfiguration() throws IOException {
        assertEquals("", run("1.0.0"));
        // The crc recomputed from the written file must equal the value in that file's own crc
        // attribute.
        ChecksumCalculator calc = new ChecksumCalculator();
        calc.calcConfigFile(new FileInputStream(config));
        String text = new String(gov.va.med.hds.util.io.StreamUtilities.convertStreamToByteArray(
                new FileInputStream(config), true), "UTF-8");
        assertTrue(text, text.indexOf("<configuration crc=\"" + calc.getValue() + "\">") > 0);
        // The startup entry names the plugin as id_version, runs boot.jar and takes the directory
        // name as its source.
        assertTrue(text, text.indexOf("<startup plugin=\"gold.startup_1.0.0\" run=\"boot.jar\" source=\"startup\">") > 0);
        assertTrue(text, text.indexOf("<application class=\"" + GoldApplication.class.getName() + "\"/>") > 0);
        // The requirement is written back as the id_version form, without a version attribute.
        assertTrue(text, text.indexOf("<requires plugin=\"gold.startup_1.0.0\"/>") > 0);
    }
}

/**
 * This has an empty body; it gives mum.jar a startup class.
 */
class GoldStartup implements IStartup {
    public void run(IStartupInfo info) {
    }
}

/**
 * This has an empty body; its class name must appear as the application in the written
 * configuration.
 */
class GoldApplication implements IApplication {
    public void run(String[] args, ITreeData configXML, IPluginSource[] plugins, ISplashScreen splash) {
    }
}
