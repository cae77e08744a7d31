/*
 * Creates the call queue that plays back a call cache, built from the child elements of the
 * settings.
 */
package gov.va.med.hds.cd.m.internal.xmlcache;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallQueueFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Makes the call queue that plays back a call cache.
 */
public class XmlCacheCallQueueFactory implements ICallQueueFactory
{
    public ICallQueue create(IRuntimeContext runtime, IConfigurationElement[] configs)
    {
        try
        {
            return new XmlCacheCallQueue(configs);
        }
        catch (CallQueueException e)
        {
            // A missing cache is rethrown unchecked with its cause kept, so create needs no throws
            // clause; the startup of MumpsPlugin then fails with this exception.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
