/*
 * Builds a PluginSpec whose physical files, file list and manifest URL come from the constructor
 * rather than a root directory. The constructor stores each given file at slot i+1 of an array
 * sized by getFileCount, leaving slot 0 null, and adds the package of every entry to the matching
 * SpecFileEntry when the file opens as a zip. getFiles and getURLs ignore their directory
 * argument.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import gov.va.med.hds.cd.mum.update.PluginSpec;
import gov.va.med.hds.cd.mum.update.SpecFileEntry;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class TestPluginSpec extends PluginSpec {

    private URL newManifestURL;
    private File[] files;

    public TestPluginSpec(ITreeData xml, int plugin, URL manifest, File[] files)
                                        throws InvalidConfigurationException {
        super(xml, plugin);
        newManifestURL = manifest;

        //fill in files
        this.files = new File[this.getFileCount()];
        // files.length must be at most getFileCount() - 1, or the i+1 store runs past the array; a
        // file that fails to open as a zip adds no packages.
        for (int i=0; i<files.length; i++) {
            this.files[i+1] = files[i];
            SpecFileEntry specEntry = this.getFile(i+1);
            ZipFile zip;
            ZipEntry entry;
            Enumeration enumeration;

            try {
                //fill in pkgs list
                zip = new ZipFile(files[i]);
                enumeration = zip.entries();
                while (enumeration.hasMoreElements()) {
                    entry = (ZipEntry)enumeration.nextElement();
                    specEntry.addPackage(Utils.getPackageFromZipEntry(entry));
                }
                zip.close();
            } catch (ZipException e) {
                //non-jar file, ignore it
            } catch (IOException e) {
                //problem with jar, ignore it
            }
        }
    }

    public File getPhysicalFile(int index) {
        // files is null while the PluginSpec constructor runs, so a call made from there returns
        // null.
        if (files == null) return null;
        return files[index];
    }

    public File[] getFiles(File rootDirectory) {
        return files;
    }

    public URL[] getURLs(File rootDirectory) {
        return null;
    }

    public URL getManifestURL() {
        return newManifestURL;
    }
}
