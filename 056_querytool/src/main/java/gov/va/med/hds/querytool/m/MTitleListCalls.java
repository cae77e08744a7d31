/*
 * Describes the paged TIU title list call. Callers set start, direction and filter, and getParms
 * sends them in the order filter, start, direction. Each returned line is split on '^' into a key
 * (first piece) and a mixed-case title (second piece).
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of IMBufferListCall to return list of TIU titles
 */
public class MTitleListCalls
  implements IMBufferListCall

{
  private String start;
  private String filter;
  private int direction;
  
  public String getCallName()
  {
    return "TIU LONG LIST OF TITLES";
  }
  public void clearParms()
  {
    start = null;
    filter = null;
    direction = 0;
  }
  public void setStartParm(String start)
  {
    this.start = start;
  }
  public void setDirectionParm(int direction)
  {
    this.direction = direction;
  }
  public void setFilterParm(Object filter)
  {
    // A null filter throws NullPointerException here, because toString is called on it.
    this.filter = filter.toString();
  }
  
  
  public Collection getParms()
  {
    List parms = new LinkedList();
    parms.add(this.filter);
    parms.add(this.start);
    // Direction is sent as text, so after clearParms the list holds null, null and "0".
    parms.add(Integer.toString(this.direction));
    return parms;
  }
  
  public String getValue(String listLine)
  {
    return StringUtil.toMixedCase(StringUtil.piece(listLine, '^', 2));
  }
  
  public String getKey(String listLine)
  {
    return StringUtil.piece(listLine,'^',1);
  }
  
  /**
   * {@inheritDoc}
   * This method will return 44.
   */
  public int getExpectedCallSize()
  {
    return 44;
  }
}
