package gov.va.med.hds.cd.url.internal.cdtp;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.internal.URLPlugin;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Installable handler for "cdtp:" protocol URLs
 */
public class Handler extends URLStreamHandler {
    /**
     * cache runtime object
     */
    private static IRuntimeContext runtime = null;

    /**
     * cache plugin object
     */
    private static URLPlugin urlPlugin = null;

    /**
     * install static data for later use
     *
     * @param runtimeContext cached runtime context
     */
    public static void install(IRuntimeContext runtimeContext, URLPlugin plugin) {
        // Static fields are shared by all Handler instances, and a later install call replaces
        // both.
        runtime = runtimeContext;
        urlPlugin = plugin;
    }

    /*
     * (non-Javadoc)
     * @see java.net.URLStreamHandler#openConnection(java.net.URL)
     */
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        // Every connection is delegated to the plugin passed to install, so install must run
        // before any cdtp URL is opened, or urlPlugin is still null here.
        return urlPlugin.openConnection(u);
    }

}
