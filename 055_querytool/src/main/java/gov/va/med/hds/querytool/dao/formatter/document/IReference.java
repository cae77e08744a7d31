package gov.va.med.hds.querytool.dao.formatter.document;

import gov.va.med.hds.querytool.dao.formatter.IFormatter;

/**
 * An interface specification for instances that take a reference field object
 * and format it into appropriate descriptive text.
 */
public interface IReference extends IFormatter
{
}
