package gov.va.med.hds.querytool.m;

import java.util.Collection;

/**
 * One long-list call of the M server as MBufferListDAO pages through it: the
 * call's name, its parameters for a page (start text, direction, filter) and how
 * a reply line splits into key and display value.
 */
public interface IMBufferListCall
{
  String getCallName();

  void clearParms();

  void setStartParm(String startString);

  void setDirectionParm(int direction);

  void setFilterParm(Object filter);

  Collection getParms();

  String getValue(String line);

  String getKey(String line);

  /**
   * The number of lines a full page holds; a shorter reply ends the list.
   */
  int getExpectedCallSize();
}
