package gov.va.med.hds.querytool.dao.formatter.order;

import gov.va.med.hds.querytool.dao.formatter.IFormatter;

/**
 * An interface specification for instances that take a datetime field object
 * and format it into appropriate descriptive text.
 */
public interface IDatetime extends IFormatter
{
}
