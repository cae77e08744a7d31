package gov.va.med.hds.querytool.dao.formatter;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The formatter of a result column that is shown as the server sends it (names,
 * codes the server has already named, free text).
 */
public class TextFormatter implements IFormatter
{
  public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName,
      Object data) throws Exception
  {
  }

  public Object format(Object valueToFormat)
  {
    return valueToFormat;
  }
}
