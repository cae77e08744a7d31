/*
 * Describes the ORDITM buffer-list call for procedures. It keeps the start string and direction
 * set by the caller and sends them with the fixed filter S.PROC. Each reply line is split on '^':
 * the first piece is the key and the second, in mixed case, is the value.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Collection;
import java.util.LinkedList;

public class MProcedureListCalls implements IMBufferListCall {

  private String startString;
  private int direction;
  private String filter = "S.PROC";
  
  @Override
  public String getCallName() { return "ORDITM"; }

  @Override
  public void clearParms() {}

  @Override
  public void setStartParm(String startString) {
    this.startString = startString;
  }

  @Override
  public void setDirectionParm(int direction) {
    this.direction = direction;
  }

  @Override
  public Collection getParms() {
    LinkedList parms = new LinkedList();
    // The order is start, direction, filter; for example "ABC", "1", "S.PROC".
    parms.add(startString);
    parms.add(Integer.toString(direction));
    parms.add(filter);
    return parms;
  }

  @Override
  public String getValue(String mString) {
    return StringUtil.toMixedCase
        (StringUtil.piece(mString, '^', 2));
  }

  @Override
  public String getKey(String mString) {
    return StringUtil.piece(mString, '^', 1);
  }

  @Override
  public int getExpectedCallSize() {
    return 44;
  }
  
  public void setFilterParm(Object filter) {}
}
