package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallQueueFactory;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The plugin <code>gov.va.med.hds.cd.m</code>. It makes the one call queue all plugins share,
 * chosen by the settings element
 * <pre>
 * &lt;mumps server="host" port="9200" callQueue="factory id"&gt;
 *   ... elements the queue reads (record, cache, silentLogin ...)
 * &lt;/mumps&gt;
 * </pre>
 * where the factory id names a <code>&lt;callQueueFactory id="..." class="an ICallQueueFactory"/&gt;</code>
 * of the extension point <code>gov.va.med.hds.cd.m.callQueueFactory</code>.
 */
public class MumpsPlugin implements IPlugin, IMumpsFactory
{
    public static final String PLUGIN_ID = "gov.va.med.hds.cd.m";
    public static final String SETTINGS_ELEMENT_NAME = "mumps";
    public static final String CALL_QUEUE_FACTORY_EXTENSION_POINT_ID = PLUGIN_ID + ".callQueueFactory";

    private IConfigurationElement settings;
    private ICallQueue queue;

    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
    {
        IConfigurationElement[] all = runtime.getSettings();
        for (int i = 0; i < all.length; i++)
        {
            if (SETTINGS_ELEMENT_NAME.equals(all[i].getName()))
            {
                settings = all[i];
            }
        }
        if (settings == null)
        {
            throw new MumpsException("The settings hold no <" + SETTINGS_ELEMENT_NAME + "> element");
        }
        String id = settings.getAttribute("callQueue");
        IConfigurationElement[] factories = runtime.getPluginRegistry()
            .getConfigurationElementsFor(CALL_QUEUE_FACTORY_EXTENSION_POINT_ID);
        for (int i = 0; i < factories.length; i++)
        {
            if (factories[i].getAttribute("id").equals(id))
            {
                ICallQueueFactory factory = (ICallQueueFactory) factories[i].createExecutableExtension("class");
                queue = factory.create(runtime, settings.getChildren());
            }
        }
        if (queue == null)
        {
            throw new MumpsException("No call queue " + id + " could be made");
        }
    }

    public void shutdown() throws Exception
    {
        if (queue instanceof CallQueue)
        {
            ((CallQueue) queue).shutdown();
        }
    }

    public IMumps create(IPluginDescriptor callerPlugin) throws MumpsException
    {
        return new Mumps(queue, callerPlugin);
    }

    public String getServerName()
    {
        return settings.getAttribute("server");
    }

    public int getServerPort()
    {
        String port = settings.getAttribute("port");
        return port == null ? 0 : Integer.parseInt(port);
    }

    /**
     * The call queue all plugins share.
     */
    public ICallQueue getCallQueue()
    {
        return queue;
    }

    /**
     * The settings element the program was started with.
     */
    public IConfigurationElement getSettings()
    {
        return settings;
    }
}
