/*
 * Holds one selected entry: a key that is stored as the saved value, plus two descriptions that
 * the editor joins as "itemDescr: descr" for display. Equality compares keys only, so entries with
 * the same key but different descriptions are equal.
 */
package gov.va.med.hds.querytool.ui.types;

public class MultiSourceItem {
    // Private Data Members ==================================================
    
    private String key;
    private String descr;
    private String itemDescr;

    // Constructors ===========================================================
    
    public MultiSourceItem() {
    }

    public MultiSourceItem(String key, String descr, String itemDescr) {
        this();
        this.key = key;
        this.descr = descr;
        this.itemDescr = itemDescr;
    }

    // Getters/Setters ==========================================================

    public String getDescr() {
        return this.descr;
    }

    public String getItemDescr() {
        return this.itemDescr;
    }

    public String getKey() {
        return this.key;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setItemDescr(String itemDescr) {
        this.itemDescr = itemDescr;
    }

    public void setKey(String key) {
        this.key = key;
    }

    // Methods ==================================================================
    
    public String toString () {
        // Shows the description and item description separated by a tab.
        return new StringBuffer().append(this.descr).append("\t").append(this.itemDescr).toString();
    }
    
    public boolean equals(Object obj) {
        // compareTo is called on this item's key, so the key must be set before comparing.
        return (obj instanceof MultiSourceItem) && (this.key.compareTo(((MultiSourceItem)obj).key) == 0);
    }
}
