package gov.va.med.hds.cd.m.internal.xmlcache;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequestCacheEntry;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.internal.CallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

import java.io.File;
import java.net.URL;
import java.util.Map;

/**
 * Plays back recorded calls, with no server: each call is answered with the reply recorded for an
 * equal request (name, context and parameters) in the call cache that the settings element
 * <code>&lt;cache file="callcache.xml"/&gt;</code> names: a file, or else a class path resource.
 */
public class XmlCacheCallQueue extends CallQueue
{
    public static final String CACHE_SETTING = "cache";

    private final Map entries;

    public XmlCacheCallQueue(IConfigurationElement[] configs) throws CallQueueException
    {
        super(configs);
        String name = DEFAULT_CACHE_FILE;
        for (int i = 0; configs != null && i < configs.length; i++)
        {
            if (CACHE_SETTING.equals(configs[i].getName()) && configs[i].getAttribute("file") != null)
            {
                name = configs[i].getAttribute("file");
            }
        }
        String url;
        if (new File(name).isFile())
        {
            url = new File(name).toURI().toString();
        }
        else
        {
            URL resource = getClass().getResource(name.startsWith("/") ? name : "/" + name);
            if (resource == null)
            {
                throw new CallQueueException("The call cache " + name + " does not exist");
            }
            url = resource.toString();
        }
        entries = readCache(url);
    }

    protected String call(ICallRequest request) throws CallQueueException
    {
        CallRequestCacheEntry entry = (CallRequestCacheEntry) entries.get(request);
        if (entry == null)
        {
            throw new CallFailedException("The call cache holds no reply for the call " + request.getCallName());
        }
        return entry.getResult().result;
    }
}
