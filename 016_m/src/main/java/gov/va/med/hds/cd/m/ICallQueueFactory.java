package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Makes a call queue from the settings elements that configure it.
 */
public interface ICallQueueFactory
{
    public ICallQueue create(IRuntimeContext runtime, IConfigurationElement[] configs);
}
