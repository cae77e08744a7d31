/*
 * Writes the rows of any TableModel to a text file as tab-separated values, one line per row. A
 * file with no extension gets ".txt" appended first. Before anything is written, the file is
 * created if needed and checked for write access. Failures are reported as CantWriteFileException
 * for access problems and ResultSaveException for path, write or close errors.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ResultSaveException;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.io.FileWriter;

import javax.swing.table.TableModel;

/**
 * Saves table data to a tab-delimited text file
 */
public class SaveResults
{
  public static final String DELIMITER = "\t";
  
  public static void saveReport(final TableModel reportData, File file)
    throws ResultSaveException, CantWriteFileException
  {
    FileWriter fileWriter = null;
    String extension = FileUtilities.getFileExtension(file);
    if (extension == null) {
		  try {
		    // The canonical path gains the suffix, so a file named "report" is saved as
		    // "report.txt" in the same folder.
		    file = new File(file.getCanonicalPath() + ".txt");
		  }
		  catch (Exception ex) {
		    // The message includes the path only when there is a file to name.
		    if (file != null) {
		      throw new ResultSaveException("Error opening file to save:"
	      	  + file.toString(), ex);
		    }
        else {
          throw new ResultSaveException("Error opening file to save", ex);
        }
		  }
    }
	  
    try {
      // Any existing file is kept here and then overwritten by the FileWriter below.
      file.createNewFile();
    }
    catch (Exception ex) {
      throw new CantWriteFileException("No access to create file:"
                                       + file.toString());
    }
    if (!file.canWrite()) {
      throw new CantWriteFileException("No access to create file:"
                                           + file.toString());
    }
    try {
      fileWriter = new FileWriter(file);
      for (int i = 0; i < reportData.getRowCount(); i++) {
        boolean first = true;
        for (int j = 0; j < reportData.getColumnCount(); j++) {
          // A tab goes before every column except the first, so three cells a, b and c become
          // "a\tb\tc". A null cell leaves an empty field between its tabs.
          if (first) {
            first = false;
          }
          else {
            fileWriter.write(DELIMITER);
          }
          Object obj = reportData.getValueAt(i, j);

          if (obj != null) {
            fileWriter.write(obj.toString());
          }
        }
        // Every row ends with "\n", whatever the platform's own line separator is.
        fileWriter.write("\n");
      }

    }
    catch (Exception ex) {
      throw new ResultSaveException("Error creating file:"
                                    + file.toString(), ex);
    }
    finally {
      // A failure to close is reported as well; by Java's rules, an exception thrown from this
      // finally block replaces any exception already leaving the try block.
      try {
        if (fileWriter != null) {
          fileWriter.close();
        }
      }
      catch (Exception ex) {
        if (file != null) {
          throw new ResultSaveException("Error closing file:" + file.toString(),
                                        ex);
        }
        else {
          throw new ResultSaveException("Error closing file", ex);
        }
      }
    }
  }

}
