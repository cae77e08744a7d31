package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * The instance of the plugin <code>gov.va.med.hds.cd.m</code>: it makes the M channel of
 * a plugin.
 */
public interface IMumpsFactory
{
    /**
     * Creates the channel of the given plugin, with its RPC key map and option context.
     */
    public IMumps create(IPluginDescriptor callerPlugin) throws MumpsException;

    /**
     * The host name of the M server the program signed on to.
     */
    public String getServerName();

    /**
     * The port of the M server the program signed on to.
     */
    public int getServerPort();
}
