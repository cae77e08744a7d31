package gov.va.med.hds.cd.mum.boot.utils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * A tree that can be built and written as XML.
 */
public interface ISavableTreeData extends ILoadableTreeData {

    /** Clears the tree and makes the root; returns its id (0). */
    public int createRoot(String name);

    public int createChild(int parent, String name);

    public void setAttribute(int node, String name, String value);

    public void setValue(int node, String value);

    public void save(File file) throws IOException, TreeDataException;

    public void save(Writer writer) throws IOException, TreeDataException;
}
