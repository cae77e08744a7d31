package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.IReportRow;

import java.util.ArrayList;
import java.util.List;

/**
 *  A report row. It contains an ID. Each time items are added they are
 *  added to a List. Items are numbered from zero. 
 */
public class ReportRow
  implements IReportRow
{
  private List itemList = new ArrayList();
  private Object id;
  
  public ReportRow()
  {
    
  }
  /**
   * The id can be any object, including null, and setRowID can replace it later.
   */
  public ReportRow(Object id)
  {
    this();
    this.id = id;
  }

  /**
   * Positions are zero-based in insertion order. An index outside 0 to itemSize()-1 throws
   * IndexOutOfBoundsException.
   */
  public Object getItem(int position)
  {
    return this.itemList.get(position);
  }
  
  public void setRowID(Object id)
  {
    this.id = id;
  }
  public Object getRowID()
  {
    return this.id;
  }
  public void addItem(Object value)
  {
    this.itemList.add(value);
  }
  
  public int itemSize()
  {
    return this.itemList.size();
  }
}
