package gov.va.med.hds.querytool;

/**
 * This interface defines methods allowing an Object to be used as an item
 * in a SoftList.
 */

public interface ISoftListItem extends Comparable {
    /**
     * Extends Comparable, so every implementation must define an ordering against other items.
     */
    Object getItem();

    void setItem(Object item);

    String getDisplayName();

    void setDisplayName(String displayName);

    Object getID();

    void setID(Object ID);

    void setReferenceManager(IHardReferenceManager value);

    IHardReferenceManager getReferenceManager();

}
