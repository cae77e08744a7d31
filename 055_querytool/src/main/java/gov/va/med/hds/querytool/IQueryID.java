package gov.va.med.hds.querytool;

/**
 * This interface represents a structure that holds the ID associated with a query.
 * The major operation on this object is that (if the implementation cares), one should be able to
 * tell if the query has an ID that might be fresh off the key table and may never have been saved. To
 * keep the orthogonality being built into this implementation, it was envisioned that this
 * object might be used to hold the GUID that POU uses to manage things like dropped queries, archiving,
 * etc.
 *
 *
 **/
public interface IQueryID extends Comparable {
  /**
   * Accepts any Comparable, and this interface extends raw Comparable, so ordering two IDs depends
   * on the wrapped values being comparable with each other.
   */
  public void setQueryID(Comparable anID);
}
