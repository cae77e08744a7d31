package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IValueFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the value objects of a query's criteria by editor id. The value types
 * come from the extension point gov.va.med.hds.querytool.valueTypes (attributes
 * "id" and "type"); a type that is an IValueFactory makes the value itself. Each
 * call gives a new value, carrying the editor id it was made for. An id with no
 * type gives a read-only value, so a criterion the client has no editor for is
 * still shown.
 */
public class TypeFactory implements ITypeFactory
{
  private IRuntimeContext runtime;
  private Map types = new HashMap();

  public TypeFactory()
  {
  }

  public TypeFactory(IRuntimeContext runtime)
  {
    setRuntime(runtime);
  }

  public void setRuntime(IRuntimeContext runtime)
  {
    this.runtime = runtime;
    IConfigurationElement[] elements = runtime.getPluginRegistry().getConfigurationElementsFor(
        IQueryTool.TYPES_EXTENSION_POINT_ID);
    for (int i = 0; i < elements.length; i++)
    {
      String id = elements[i].getAttribute(IQueryTool.ID_ATTRIBUTE);
      String type = elements[i].getAttribute(IQueryTool.TYPE_ATTRIBUTE);
      try
      {
        addValueType(id, Class.forName(type));
      } catch (ClassNotFoundException e)
      {
        runtime.getLogger(getClass()).error("Value type " + type + " for editor id " + id + " not found.", e);
      }
    }
  }

  public void addValueType(Object fieldName, Class valueType)
  {
    types.put(String.valueOf(fieldName), valueType);
  }

  public IValue getValue(Object fieldName)
  {
    Class type = (Class) types.get(String.valueOf(fieldName));
    IValue value = null;
    if (type != null)
    {
      try
      {
        Object instance = type.newInstance();
        if (instance instanceof IValueFactory)
          value = ((IValueFactory) instance).getValue(runtime);
        else
          value = (IValue) instance;
      } catch (Exception e)
      {
        runtime.getLogger(getClass()).error("Could not make a value of " + type.getName() + ".", e);
      }
    }
    if (value == null) value = new NoEditor();
    value.setEditorID(fieldName);
    return value;
  }
}
