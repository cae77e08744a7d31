package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.OptionContext;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The M channel of one plugin: maps the plugin's RPC keys to RPC names (extension point
 * <code>gov.va.med.hds.cd.m.rpc</code>, elements <code>&lt;rpc key="..." value="RPC NAME"/&gt;</code>;
 * a key with no entry is the name), runs every call in the plugin's option context and hands the
 * calls to the shared call queue.
 */
public class Mumps implements IMumps
{
    public static final String RPC_EXTENSION_POINT_ID = "gov.va.med.hds.cd.m.rpc";
    public static final String RPC_ELEMENT_NAME = "rpc";
    public static final String RPC_KEY_ATTR = "key";
    public static final String RPC_VALUE_ATTR = "value";

    private final ICallQueue queue;
    private final String context;
    private final Map names = new HashMap();

    public Mumps(ICallQueue queue, IPluginDescriptor plugin) throws MumpsException
    {
        this.queue = queue;
        this.context = new OptionContext(plugin).getName();
        IExtension[] extensions = plugin.getExtensions();
        for (int i = 0; i < extensions.length; i++)
        {
            if (!RPC_EXTENSION_POINT_ID.equals(extensions[i].getExtensionPointUniqueIdentifier()))
            {
                continue;
            }
            IConfigurationElement[] elements = extensions[i].getConfigurationElements();
            for (int j = 0; j < elements.length; j++)
            {
                if (RPC_ELEMENT_NAME.equals(elements[j].getName()))
                {
                    names.put(elements[j].getAttribute(RPC_KEY_ATTR), elements[j].getAttribute(RPC_VALUE_ATTR));
                }
            }
        }
    }

    public String callRPC(String rpc) throws MumpsException
    {
        return callRPC(rpc, (List) null, CallRequest.TIME_LIMIT_DEFAULT_IN_MILLIS);
    }

    public String callRPC(String rpc, int timeLimitInMillis) throws MumpsException
    {
        return callRPC(rpc, (List) null, timeLimitInMillis);
    }

    public String callRPC(String rpc, List params) throws MumpsException
    {
        return callRPC(rpc, params, CallRequest.TIME_LIMIT_DEFAULT_IN_MILLIS);
    }

    public String callRPC(String rpc, Object[] params) throws MumpsException
    {
        return callRPC(rpc, toList(params), CallRequest.TIME_LIMIT_DEFAULT_IN_MILLIS);
    }

    public String callRPC(String rpc, List params, int timeLimitInMillis) throws MumpsException
    {
        return queue.add(request(rpc, params, timeLimitInMillis));
    }

    public void callRPC(String rpc, IMumpsListener listener) throws MumpsException
    {
        callRPC(rpc, (List) null, listener);
    }

    public void callRPC(String rpc, List params, IMumpsListener listener) throws MumpsException
    {
        queue.add(request(rpc, params, CallRequest.TIME_LIMIT_DEFAULT_IN_MILLIS), listener);
    }

    public void callRPC(String rpc, Object[] params, IMumpsListener listener) throws MumpsException
    {
        callRPC(rpc, toList(params), listener);
    }

    public void addLogListener(IRPCLogListener listener) throws MumpsException
    {
        queue.addLogListener(listener);
    }

    public void removeLogListener(IRPCLogListener listener) throws MumpsException
    {
        queue.removeLogListener(listener);
    }

    public String encrypt(String data)
    {
        return queue.encrypt(data);
    }

    /**
     * The RPC name of a key: its mapping, or the key itself.
     */
    public String getName(String rpc)
    {
        String name = (String) names.get(rpc);
        return name == null ? rpc : name;
    }

    private CallRequest request(String rpc, List params, int timeLimitInMillis)
    {
        // no parameters stay null, as a request read back from a call cache holds them
        return new CallRequest(context, getName(rpc), params, timeLimitInMillis);
    }

    /**
     * The positional parameters of an array; an element that is itself an array is a list.
     */
    private static List toList(Object[] params)
    {
        List list = new ArrayList();
        for (int i = 0; params != null && i < params.length; i++)
        {
            list.add(params[i] instanceof Object[] ? new ArrayList(Arrays.asList((Object[]) params[i])) : params[i]);
        }
        return list;
    }
}
