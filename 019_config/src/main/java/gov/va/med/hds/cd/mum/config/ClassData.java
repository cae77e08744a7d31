/*
 * Holds what the analysis of a jar or directory produced and moves it to and from a tree element.
 * The data is the class, package and dependency name lists, the startup and application class
 * names, flags for several of either, and the id, size and modification time. save writes a data
 * element whose lists become star-delimited child values, and load clears and then reads that same
 * layout back. copy and createClone give an independent copy by clearing and refilling the lists.
 * The three lists are created once and never replaced, so the getters hand out the live lists for
 * callers to fill.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * What the analysis of a jar or directory found: classes, packages, dependencies and the startup
 * and application classes, with the id, size and date it was taken for.
 */
public class ClassData {

    /**
     * Each list is filled through its getter, by copy or by load, and is only ever emptied in
     * place by clear, never reassigned.
     */
    private SimpleList classes = new SimpleList();
    private SimpleList packages = new SimpleList();
    private SimpleList dependencies = new SimpleList();
    private String startupClass;
    private String applicationClass;
    /**
     * Only the setMultiple setters turn these on; only clear, copy and load can turn them off
     * again.
     */
    private boolean multipleStartups;
    private boolean multipleApplications;
    private String id;
    private long size;
    private long lastModified;

    public void clear() {
        classes.clear();
        packages.clear();
        dependencies.clear();
        startupClass = null;
        applicationClass = null;
        multipleStartups = false;
        multipleApplications = false;
        id = null;
        size = 0;
        lastModified = 0;
    }

    /** Copies every value of the other data; the lists are copied, not shared. */
    public void copy(ClassData other) {
        // Emptying first makes the addAll calls below replace the old entries instead of appending
        // to them.
        clear();
        classes.addAll(other.classes);
        packages.addAll(other.packages);
        dependencies.addAll(other.dependencies);
        startupClass = other.startupClass;
        applicationClass = other.applicationClass;
        multipleStartups = other.multipleStartups;
        multipleApplications = other.multipleApplications;
        id = other.id;
        size = other.size;
        lastModified = other.lastModified;
    }

    public ClassData createClone() {
        ClassData clone = new ClassData();
        clone.copy(this);
        return clone;
    }

    public SimpleList getClasses() {
        return classes;
    }

    public SimpleList getPackages() {
        return packages;
    }

    public SimpleList getDependencies() {
        return dependencies;
    }

    public String getStartupClass() {
        return startupClass;
    }

    public void setStartupClass(String startupClass) {
        this.startupClass = startupClass;
    }

    public String getApplicationClass() {
        return applicationClass;
    }

    public void setApplicationClass(String applicationClass) {
        this.applicationClass = applicationClass;
    }

    public void setMultipleStartupClasses() {
        multipleStartups = true;
    }

    public boolean hasMultipleStartupClasses() {
        return multipleStartups;
    }

    public void setMultipleApplicationClasses() {
        multipleApplications = true;
    }

    public boolean hasMultipleApplicationClasses() {
        return multipleApplications;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Writes this data as a data element under parent; returns the new node.
     */
    public int save(ISavableTreeData xml, int parent) {
        // Size and date are always written, so zero comes out as "0", while null strings and false
        // flags leave their attribute out; load reads an absent attribute as null, 0 or false.
        int node = xml.createChild(parent, "data");
        setAttribute(xml, node, "id", id);
        xml.setAttribute(node, "size", String.valueOf(size));
        xml.setAttribute(node, "date", String.valueOf(lastModified));
        setAttribute(xml, node, "startupClass", startupClass);
        setAttribute(xml, node, "appClass", applicationClass);
        if (multipleStartups)
            xml.setAttribute(node, "multipleStartups", "true");
        if (multipleApplications)
            xml.setAttribute(node, "multipleApps", "true");
        saveList(xml, node, "classes", classes);
        saveList(xml, node, "packages", packages);
        saveList(xml, node, "requires", dependencies);
        return node;
    }

    /**
     * Skips null values so that load gets null back through a missing attribute.
     */
    private static void setAttribute(ISavableTreeData xml, int node, String name, String value) {
        if (value != null)
            xml.setAttribute(node, name, value);
    }

    /** A list is written as "*a*b*". */
    private static void saveList(ISavableTreeData xml, int node, String name, SimpleList list) {
        // An empty list writes no child element; loadList then finds no child and leaves that list
        // empty.
        if (list.size() > 0) {
            // The leading star gives every item a star on both sides, e.g. the items a and b
            // become "*a*b*".
            StringBuffer buffer = new StringBuffer("*");
            for (int i = 0; i < list.size(); i++)
                buffer.append(list.get(i)).append('*');
            xml.setValue(xml.createChild(node, name), buffer.toString());
        }
    }

    /** Reads the data element at node. */
    public void load(ITreeData xml, int node) {
        // Clearing first means any attribute or child missing from the element keeps its reset
        // value.
        clear();
        id = xml.getAttribute(node, "id");
        size = parseLong(xml.getAttribute(node, "size"));
        lastModified = parseLong(xml.getAttribute(node, "date"));
        startupClass = xml.getAttribute(node, "startupClass");
        applicationClass = xml.getAttribute(node, "appClass");
        multipleStartups = "true".equals(xml.getAttribute(node, "multipleStartups"));
        multipleApplications = "true".equals(xml.getAttribute(node, "multipleApps"));
        loadList(xml, node, "classes", classes);
        loadList(xml, node, "packages", packages);
        loadList(xml, node, "requires", dependencies);
    }

    /**
     * Missing or malformed numbers fall back to 0, e.g. "12x" or null both give 0.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void loadList(ITreeData xml, int node, String name, SimpleList list) {
        int child = xml.findChildID(node, name);
        // findChildID reports a missing child as a negative id, which leaves the list empty.
        String value = child < 0 ? null : xml.getValue(child);
        if (value != null) {
            // Splitting "*a*b*" gives "", "a", "b" (String.split drops the trailing empty string
            // but not the leading one), so empty pieces are skipped.
            String[] items = value.split("\\*");
            for (int i = 0; i < items.length; i++) {
                if (items[i].length() > 0)
                    list.add(items[i]);
            }
        }
    }
}
