/*
 * Finds test resources on the classpath and loads them for unit tests. Path fields are joined with
 * file names, getURL and getFile resolve the result through the class loader, and getDocument
 * reads a URL into tree data. When a TestCase is given, lookups also assert that they found
 * something. A jar-URL resource whose path ends in .jar or .dll goes to nestedManager, which
 * copies it out of the outer jar into TestFileBuilder's jar directory; setNestedManager must be
 * called before lookups for this to happen. Static helpers write DOM documents to files or streams
 * and turn ids into display names.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import junit.framework.TestCase;

import org.w3c.dom.Document;

/**
 * Utility and helper methods for use by unit tests in MUM.  TestUtils
 * is designed to be used as a companion object by unit tests.
 *
 */
public class TestUtils implements IMUMConstants, IBootConstants {
    /**
     * Test case used for assertions, may be null
     */
    private TestCase test;

    /**
     * While this is null, jar URLs of nested jars are not extracted: getURL returns them as found,
     * and getFile falls back to a File built from the raw URL path.
     */
    private TestUtils nestedManager;

    public void setNestedManager(TestUtils nestedManager) {
        this.nestedManager = nestedManager;
    }

    /**
     * testCase may be null, in which case no lookup or load makes any assertion;
     * assertManifestError still needs a non-null one.
     */
    public TestUtils(TestCase testCase) {
        test = testCase;
    }

    /**
     * Base path for MUM
     */
    private static String basePath = "gov/va/med/hds/cd/mum/";

    /**
     * Root path for unit testing
     */
    private String rootPath = basePath + "update/testdata/";

    /**
     * Path for textual test configurations
     */
    private String configPath = rootPath + "configurations/";

    /**
     * Path for textual manifest data
     */
    private String manifestPath = rootPath + "manifests/";

    public static final String LOADER_CONFIG = basePath + "loader/test/testdata/config.xml";

    private static final String MANIFEST = "manifest";

    private static final String XML = ".xml";

    /**
     * Test configurations
     */
    public static final String MANIFEST1 = MANIFEST + "1" + XML;

    public static final String MANIFEST2 = MANIFEST + "2" + XML;

    public static final String MANIFEST3 = MANIFEST + "3" + XML;

    public static final String NO_PLUGIN = "NoPlugin" + XML;

    public static final String CLPARAM = "clparam" + XML;

    public static final String CONFIG1 = "config1" + XML;

    public static final String CONFIG2 = "config2" + XML;

    public static final String BAD_CONFIG = "badConfig" + XML;

    public static final String MISSING_ROOT = "missingRoot" + XML;

    public static final String INVALID_ROOT = "invalidRoot" + XML;

    public static final String MISSING_CRC = "missingCRC" + XML;

    public static final String INVALID_CRC = "invalidCRC" + XML;

    public static final String ZERO_cRC = "zeroCRC" + XML;

    public static final String MULTIPLE_SETTINGS = "multipleSettings" + XML;

    public static final String INCORRECT_CRC = "incorrectCRC" + XML;

    public static final String MISSING_STARTUP = "missingStartup" + XML;

    public static final String MISSING_APP = "missingApp" + XML;

    public static final String MISSING_MANIFEST = "missingManifest" + XML;

    public static final String MULTIPLE_STARTUPS = "multipleStartups" + XML;

    public static final String MULTIPLE_APPS = "multipleApps" + XML;

    /**
     * These four values index the rows of jarFiles and manifests, so pluginFour (3) selects the
     * fourth plugin.
     */
    public static final int pluginOne = 0;

    public static final int pluginTwo = 1;

    public static final int pluginThree = 2;

    public static final int pluginFour = 3;

    /**
     * Base path for all test plugins
     */
    private static final String pluginPath = "gov/va/med/hds/cd/mum/config/testdata/plugins/";

    /**
     * Each row lists the jar paths, relative to pluginPath, for one plugin index; the last row is
     * empty, so getTestPluginFiles(pluginFour) returns a zero-length array.
     */
    private static final String[][] jarFiles = { { "one/one.jar" }, { "two/two7.jar", "two/two8.jar" },
            { "three/three.jar" }, new String[0] };

    private static final String[] manifests = { "one/manifest.xml", "two/manifest.xml", "three/manifest.xml",
            "four/manifest.xml" };

    /**
     * Each jar goes through getFile, so with a test set a missing jar fails the test here; an
     * index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public File[] getTestPluginFiles(int idx) {
        String[] jars = jarFiles[idx];
        File[] files = new File[jars.length];
        for (int i = 0; i < jars.length; i++) {
            files[i] = getFile(pluginPath, jars[i]);
        }
        return files;
    }

    public URL getTestManfiestURL(int idx) {
        return getURL(pluginPath, manifests[idx]);
    }

    public URL getConfigURL(String config) {
        return getURL(configPath, config);
    }

    public URL getManifestURL(String manifest) {
        return getURL(manifestPath, manifest);
    }

    /**
     * idx is zero-based: getManifestURL(0) asks for "manifest1.xml", the same name as MANIFEST1.
     */
    public URL getManifestURL(int idx) {
        return getManifestURL(MANIFEST + Integer.toString(idx + 1) + XML);
    }

    public ITreeData getConfigDocument(String config) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException {
        return getDocument(configPath, config);
    }

    public ITreeData getManifestDocument(String manifest) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException {
        return getDocument(manifestPath, manifest);
    }

    /**
     * Same result as getManifestDocument; this overload only resolves the name under manifestPath.
     */
    public ITreeData getManifestXML(String manifest) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException {
        return getManifestDocument(manifest);
    }

    public ITreeData getManifestXML(URL manifest) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException {
        return getDocument(manifest);
    }

    private URL getURL(String path, String file) {
        return getURL(path + file);
    }

    private File getFile(String path, String file) {
        return getFile(path + file);
    }

    /**
     * The first lookup passes doTests false, so an absent resource is not asserted at that step. A
     * malformed URL is swallowed and null is returned.
     */
    public URL getURL(String path) {
        URL url = null;
        try {
            File file = getFile(path, false);
            if (file != null && file.exists()) {
                // This resolves the path a second time, now with the exists assertions, before
                // turning the file into a URL.
                url = getFile(path).toURL();
            } else {
                // The class-loader fallback asserts only that a URL was found, not that it can be
                // read.
                url = this.getClass().getClassLoader().getResource(path);
                // This matches a URL such as jar:file:/w/outer.jar!/lib/inner.jar, where the entry
                // is itself a jar or a native library inside another jar.
                if (url != null && url.getProtocol().equals("jar")
                        && (url.getPath().endsWith(".jar") || url.getPath().endsWith(".dll"))
                        && nestedManager != null) {
                    url = nestedManager.manageNestedJar(url);
                }
                if (test != null)
                    test.assertNotNull(url);
            }
        } catch (MalformedURLException E) {
        }

        return url;
    }

    public File getFile(String path) {
        return getFile(path, true);
    }

    /**
     * doTests lets getURL probe for a plain file without failing the test when none exists.
     */
    private File getFile(String path, boolean doTests) {
        File file = null;
        URL url = this.getClass().getClassLoader().getResource(path);
        if (url == null) {
            // No such resource; file stays null.
        } else if (url.getProtocol().equals("jar") && (url.getPath().endsWith(".jar") || url.getPath().endsWith(".dll"))
                && nestedManager != null) {
            file = nestedManager.manageNestedFile(url);
        } else {
            // For a non-nested resource the URL is converted to a file path.
            try {
                // Going through the URI decodes escapes such as %20 in directory names. A jar URL
                // is not hierarchical, so File(URI) throws IllegalArgumentException and the raw
                // URL path is used instead.
                file = new File(url.toURI());
            } catch (URISyntaxException e) {
                file = new File(url.getPath());
            } catch (IllegalArgumentException e) {
                file = new File(url.getPath());
            }
        }
        // When no resource was found and a test is set, assertNotNull fails before file.exists()
        // can be called on null.
        if (test != null && doTests) {
            test.assertNotNull(file);
            test.assertTrue(file.exists());
        }
        return file;
    }

    private ITreeData getDocument(String path, String manifest) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException {
        return getDocument(getURL(path, manifest));
    }

    /**
     * url must be non-null, and getURL can return null when no test is set. The stream is closed
     * in the finally block even when load throws, and any loader exception reaches the caller.
     */
    public ITreeData getDocument(URL url) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, TreeDataException {
        InputStream in = null;
        ILoadableTreeData doc = null;

        URLConnection conn = url.openConnection();
        conn.connect();
        in = new BufferedInputStream(conn.getInputStream());
        try {
            doc = TreeDataFactory.newSimpleXMLTreeData();
            doc.load(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (test != null) {
            test.assertNotNull(doc);
        }
        return doc;
    }

    /**
     * Returns null when the extracted file cannot be turned into a URL.
     */
    public URL manageNestedJar(URL url) {
        try {
            return manageNestedFile(url).toURL();
        } catch (MalformedURLException E) {
        }
        return null;
    }

    /**
     * Extracts a jar nested inside another jar into the test jar directory.
     */
    public File manageNestedFile(URL url) {
        // Example: for jar:file:/w/outer.jar!/lib/inner.jar, getPath gives
        // file:/w/outer.jar!/lib/inner.jar. Stripping "file:" leaves /w/outer.jar!/lib/inner.jar,
        // subjar becomes lib/inner.jar, temp becomes /w/outer.jar, and subjarName becomes
        // /inner.jar, which File(root, child) places directly under root. The entry name must
        // contain a '/'; otherwise substring(-1) throws StringIndexOutOfBoundsException.
        File root = TestFileBuilder.getJarDir();
        String temp = url.getPath();
        if (temp.startsWith("file:")) {
            temp = temp.substring(5);
        }
        int idx = temp.indexOf("!/");
        String subjar = temp.substring(idx + 2);
        temp = temp.substring(0, idx);
        idx = subjar.lastIndexOf('/');
        String subjarName = subjar.substring(idx);
        File out = new File(root, subjarName);

        File jarFile = new File(temp);

        // The entry is copied in 1024-byte chunks, and the streams and jar are closed from the
        // innermost outward. An IOException is swallowed, so the returned File may be missing or
        // only partly written.
        try {
            JarFile jar = new JarFile(jarFile);
            try {
                JarEntry entry = jar.getJarEntry(subjar);
                InputStream fis = jar.getInputStream(entry);
                try {
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        byte[] buf = new byte[1024];
                        int i = 0;
                        while ((i = fis.read(buf)) != -1) {
                            fos.write(buf, 0, i);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    fis.close();
                }
            } finally {
                jar.close();
            }
        } catch (IOException E) {
        }
        return out;
    }

    /**
     * The message must start with PLUGIN_ERROR and contain message at an index above 0. A message
     * that matches only at position 0 does not pass the second check.
     */
    public void assertManifestError(Exception e, String message) {
        String error = e.getMessage();
        test.assertTrue("\"" + error + "\" should have started with \"" + PLUGIN_ERROR + "\"",
                error.startsWith(PLUGIN_ERROR));
        test.assertTrue("\"" + error + "\" should have contained \"" + message + "\"", error.indexOf(message) > 0);
    }

    /**
     * Any old file is deleted and the parent directories are created first. The stream opened here
     * is closed by saveXMLData.
     */
    public static void saveXMLFile(File xml, Document doc) throws FileNotFoundException,
            TransformerFactoryConfigurationError, TransformerException {
        if (xml.exists())
            xml.delete();
        xml.getParentFile().mkdirs();
        OutputStream data = new BufferedOutputStream(new FileOutputStream(xml));
        saveXMLData(data, doc);
    }

    /**
     * A transformer made without a stylesheet copies the DOM to the stream unchanged. data is
     * closed whether or not the transform succeeds, and a failure on close is ignored.
     */
    public static void saveXMLData(OutputStream data, Document doc) throws FileNotFoundException,
            TransformerFactoryConfigurationError, TransformerException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.transform(new DOMSource(doc), new StreamResult(data));
        } finally {
            try {
                data.close();
            } catch (IOException E) {
                //Nothing to do here, just keep chugging along.
            }
        }
    }

    /**
     * Errors from the save are dropped, so callers cannot tell whether the file was written.
     */
    public static void saveXMLFileIgnoreErrors(File xml, Document doc) {
        try {
            saveXMLFile(xml, doc);
        } catch (FileNotFoundException E) {
        } catch (TransformerFactoryConfigurationError E) {
        } catch (TransformerException E) {
        }

    }

    /**
     * Turns an id into a display name: cuts it at the first underscore and
     * inserts a space before each capital that starts a new word.
     */
    public static String id2Name(String id) {
        StringBuffer buf = new StringBuffer(id);
        int idx = buf.indexOf("_");
        if (idx >= 0) {
            buf.setLength(idx);
        }
        for (idx = 1; idx < buf.length() - 1; idx++) {
            if (Character.isUpperCase(buf.charAt(idx)) && !Character.isUpperCase(buf.charAt(idx + 1))) {
                buf.insert(idx, ' ');
                idx++;
            }
        }
        return buf.toString();
    }

}
