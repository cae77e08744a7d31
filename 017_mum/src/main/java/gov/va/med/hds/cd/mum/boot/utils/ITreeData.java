package gov.va.med.hds.cd.mum.boot.utils;

/**
 * A read-only XML tree whose nodes are int ids; the root is 0 and -1 means no node.
 */
public interface ITreeData {

    public int getRootID();

    public boolean hasRoot();

    public String getName(int node);

    public String getValue(int node);

    public String getAttribute(int node, String name);

    public int getAttributeCount(int node);

    public int getChildCount(int node);

    public int getChildID(int parent, int index);

    /** The first child of that name, or -1. */
    public int findChildID(int parent, String name);

    /** The first child of that name after the child node after (-1: from the start), or -1. */
    public int findChildID(int parent, String name, int after);
}
