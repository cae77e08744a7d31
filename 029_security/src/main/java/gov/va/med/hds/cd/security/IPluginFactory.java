package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Factory for creating IPlugin implementations.
 * 
 */
public interface IPluginFactory
{
    /**
     * Failure here is a checked exception that sits outside the LoginException hierarchy.
     */
    public IPlugin create(IRuntimeContext context) throws PluginCreationFailedException;
}
