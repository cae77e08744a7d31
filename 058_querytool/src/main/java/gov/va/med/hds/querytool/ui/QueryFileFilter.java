package gov.va.med.hds.querytool.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lists folders and the text files query results are exported to.
 */
public class QueryFileFilter
    extends FileFilter
{
    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".txt");
    }

    public String getDescription()
    {
        return "Tab delimited text (*.txt)";
    }
}
