package gov.va.med.hds.querytool;

public interface IHardReferenceManager {  /**
     * This is to add objects that want to receive notice when a produced element changes.
     * @param x Object
     **/
    void addItem(Object x) throws HardReferenceManagerException;

    /**
     * Undoes addItem, and can fail with the same checked exception.
     */
    void removeItem(Object x) throws HardReferenceManagerException;
}
