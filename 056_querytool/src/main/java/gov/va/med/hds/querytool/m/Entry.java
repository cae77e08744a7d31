package gov.va.med.hds.querytool.m;

import java.util.Map;

/**
 * A key and its display value from a name/value list of the M server; the
 * lists keep them sorted by value, and a list shows an entry as its value.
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

  public boolean equals(Object o)
  {
    if (!(o instanceof Map.Entry)) return false;
    Map.Entry e = (Map.Entry) o;
    return (key == null ? e.getKey() == null : key.equals(e.getKey()))
        && (value == null ? e.getValue() == null : value.equals(e.getValue()));
  }

  public int hashCode()
  {
    return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
  }

  public String toString()
  {
    return String.valueOf(value);
  }
}
