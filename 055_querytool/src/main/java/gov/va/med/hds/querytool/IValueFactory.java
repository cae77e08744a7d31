/*
 * Produces an IValue from a runtime context supplied by the caller.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

public interface IValueFactory
{

    IValue getValue(IRuntimeContext context);

}
