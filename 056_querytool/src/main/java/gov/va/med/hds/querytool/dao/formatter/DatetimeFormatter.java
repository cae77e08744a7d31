package gov.va.med.hds.querytool.dao.formatter;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.mumps.StringUtil;

import java.text.SimpleDateFormat;

/**
 * Shows a FileMan date/time of a result column (YYYMMDD.HHMMSS, the year
 * counted from 1700) as MM/dd/yy HH:mm, or MM/dd/yy when it has no time. It is
 * the formatter of the order, visit and document date/time columns
 * (formatter.order.IDatetime, formatter.visit.IDatetime,
 * formatter.document.IReference).
 */
public class DatetimeFormatter implements gov.va.med.hds.querytool.dao.formatter.order.IDatetime,
    gov.va.med.hds.querytool.dao.formatter.visit.IDatetime, gov.va.med.hds.querytool.dao.formatter.document.IReference
{
  public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName,
      Object data) throws Exception
  {
  }

  public Object format(Object valueToFormat)
  {
    if (valueToFormat == null) return null;
    String value = valueToFormat.toString();
    if (value.length() == 0) return "";
    String pattern = value.indexOf('.') > 0 ? "MM/dd/yy HH:mm" : "MM/dd/yy";
    return new SimpleDateFormat(pattern).format(StringUtil.fmDateToDate(value));
  }
}
