/*
 * Reads a jar through its URL and feeds its entries to the analysis it inherits. The inherited
 * check decides, from the jar's id, content length and last-modified time, whether the entries
 * must be read at all.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Analyzes the classes and packages of a jar; the result is cached by the jar's id, size and
 * date.
 */
public class JarFileAnalyzer extends ClassCollectionAnalyzer {

    public JarFileAnalyzer(ClassDataCache cache, IPluginExceptionManager errorManager) {
        super(cache, errorManager);
    }

    /**
     * Reads every entry: each file's directory is a package (META-INF excepted) and each class
     * is analyzed.
     */
    public void analyzeJar(URL url) throws InvalidPluginException {
        // Called first, so each analysis starts from a reset state.
        reset();
        try {
            URLConnection connection = url.openConnection();
            InputStream in = connection.getInputStream();
            try {
                if (needsClassData(ClassDataCache.Utils.getID(url), connection.getContentLength(),
                        connection.getLastModified())) {
                    ZipInputStream zip = new ZipInputStream(in);
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        // Directories and META-INF entries add no package and no class.
                        if (entry.isDirectory() || entry.getName().startsWith("META-INF/"))
                            continue;
                        addPackage(Utils.getPackageFromZipEntry(entry));
                        // The zip stream now sits at this entry's data, so analyzeClass reads the
                        // class bytes straight from it.
                        if (entry.getName().endsWith(".class"))
                            analyzeClass(zip, false);
                    }
                    saveClassData();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Read and class-format failures go to the inherited error handler and do not stop the
            // method.
            error(e);
        } catch (InvalidFileStreamException e) {
            error(e);
        }
        // Runs whether the entries were read, skipped or failed part way.
        validateClasses();
    }
}
