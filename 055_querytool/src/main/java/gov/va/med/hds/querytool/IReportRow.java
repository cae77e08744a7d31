package gov.va.med.hds.querytool;

/**
 * This interface represents a single row of a report that has been
 * translated from output from a retrieve object produced by the CI data domain
 * pipeline. It does not record any formal accumulation or grouping behavior
 * applied to values in the row-- the row is in terms of its final and original
 * values. This object contains a list of data items that match columns
 * specified by a query. The reportModels object holds the set of columns
 * needed to interpret the items in this row record. Note that we do not say
 * here that the row must be sequentially ordered according to the columns in
 * the reportModel. The column definitions found in the reportModel/queryModel
 * are the master reference here for the meaning of data found in this row.
 */
public interface IReportRow {
  /**
   * Items need not follow the query's column order. Use the report model's column definitions to
   * interpret index x.
   */
  public Object getItem(int x);
  public void setRowID(Object rowID);
  public Object getRowID();
  public void addItem(Object itemx);
  /**
   * Returns the number of items held in this row.
   */
  public int itemSize();
}
