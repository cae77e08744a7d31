package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.MUMChecksum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Identifies classes, application class, startup class, and external class
 * dependencies found in a directory tree.  This class will recurse through subdirectories
 * so only pass in the root directory once.
 */
public class DirectoryAnalyzer
        extends ClassCollectionAnalyzer {

    /**
     * List of class files in the directory tree
     */
    private SimpleList list = new SimpleList();
    /**
     * Checksum of the sizes of the directories and class files and
     * of their count
     */
    private MUMChecksum chksumSize = new MUMChecksum();
    /**
     * Checksum of the names and modification times of the directories
     * and class files
     */
    private MUMChecksum chksumOther = new MUMChecksum();
    /**
     * Count of directories and class files visited
     */
    private long count;

    /**
     * Constructor
     *
     * @param cache        used to cache analysis information on the directories analyzed.
     * @param errorManager manages the errors and warnings found while analyzing the
     *                     class collection
     */
    public DirectoryAnalyzer(ClassDataCache cache,
                             IPluginExceptionManager errorManager) {
        super(cache, errorManager);
    } //DirectoryAnalyzer()

    protected void reset() {
        super.reset();
        list.clear();
        chksumSize.reset();
        chksumOther.reset();
        count = 0;
    } //reset()

    /**
     * Every directory and class file visited is counted. Sizes feed one checksum and names and
     * modification times the other. Only files are kept for analysis.
     */
    private void update(File file) {
        ++count;
        chksumSize.update(file.length());
        chksumOther.update(file.toString());
        chksumOther.update(file.lastModified());
        if (!file.isDirectory())
            list.add(file);
    } //update()

    public void analyzeDirectory(File dir)
            throws InvalidPluginException {
        InputStream stream;
        File file;
        int i;

        // Clears results from any earlier call so a reused analyzer does not mix directories.
        reset();
        if (dir != null) {
            searchDirectory(dir);
            // The count goes into the size checksum after the walk. Adding or removing a file
            // therefore changes it even when the sizes happen to balance.
            chksumSize.update(count);
            // Classes are read only when needsClassData reports that the directory's checksums
            // call for it.
            if (needsClassData(ClassDataCache.Utils.getID(dir),
                    chksumSize.getValue(),
                    chksumOther.getValue())) {
                try {
                    for (i = 0; i < list.size(); ++i) {
                        file = (File) list.get(i);
                        stream = new BufferedInputStream(new FileInputStream(file));
                        analyzeClass(stream, true);
                    }
                    saveClassData();
                } catch (FileNotFoundException e) {
                    // A missing file ends the loop early, and saveClassData is not reached.
                    error(e);
                } catch (InvalidFileStreamException e) {
                    error(e);
                }
            } //if
        }//if-then-fi
        // Runs even for a null directory and when no classes were read.
        validateClasses();
    } //analyzeDirectory()

    private void searchDirectory(File dir) {
        File files[];
        int i;

        // The root directory is counted too. Only files ending in ".class", matched
        // case-sensitively, affect the checksums.
        update(dir);
        files = dir.listFiles();
        if (files == null)
            return;
        for (i = 0; i < files.length; ++i) {
            if (files[i].isDirectory())
                searchDirectory(files[i]);
            else if (files[i].getName().endsWith(".class"))
                update(files[i]);
        } //for-next
    } //searchDirectory()
} //DirectoryAnalyzer class
