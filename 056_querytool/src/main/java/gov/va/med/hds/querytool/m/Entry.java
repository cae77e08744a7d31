package gov.va.med.hds.querytool.m;

import java.util.Map;

/**
 * A key and its display value from a name/value list of the M server; the
 * lists keep them sorted by value.
 */
public class Entry implements Map.Entry
{
  private Object key;
  private Object value;

  public Entry(Object key, Object value)
  {
    this.key = key;
    this.value = value;
  }

  public Object getKey()
  {
    return key;
  }

  public Object getValue()
  {
    return value;
  }

  public Object setValue(Object value)
  {
    Object old = this.value;
    this.value = value;
    return old;
  }
}
