/*
 * Creates tree data objects: each of the three static methods returns a new SimpleXMLTreeData,
 * typed either as savable or as loadable, and the private constructor keeps the class from being
 * instantiated.
 */
package gov.va.med.hds.cd.mum.boot.utils;

/**
 * Makes tree data objects.
 */
public class TreeDataFactory {

    private TreeDataFactory() {
    }

    /**
     * Declares TreeDataException, but the body only runs the constructor; callers such as
     * ConfigReader catch it anyway.
     */
    public static ISavableTreeData newSimpleXMLTreeData() throws TreeDataException {
        return new SimpleXMLTreeData();
    }

    public static ILoadableTreeData getSimpleXMLTreeDataInstance() {
        return new SimpleXMLTreeData();
    }

    public static ILoadableTreeData newSAXTreeData() {
        return new SimpleXMLTreeData();
    }
}
