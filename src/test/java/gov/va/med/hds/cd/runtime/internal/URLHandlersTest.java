/*
 * Builds a Runtime whose one registered plugin contributes a handler element for protocol "rtt",
 * then calls registerURLHandlers. Doing this twice, with two runtimes in the same JVM, and then
 * constructing an rtt URL checks that the second registration does not throw and that java.net.URL
 * resolves the protocol.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import junit.framework.TestCase;

/**
 * A protocol contributed to gov.va.med.hds.cd.runtime.urlHandlers becomes
 * known to java.net.URL, and a second runtime in the JVM registers again.
 */
public class URLHandlersTest extends TestCase {

  public void testProtocolOfExtensionIsKnown() throws Exception {
    register();
    register();
    // The URL constructor throws MalformedURLException for a protocol with no handler, so reaching
    // the assert shows that "rtt" is known.
    assertEquals("rtt", new URL("rtt:/x").getProtocol());
  }

  private static void register() throws Exception {
    Runtime runtime = new Runtime();
    PluginDescriptor plugin = new PluginDescriptor(runtime, null, "rtt",
      "rtt", new Version("1.0"));
    plugin.addPrerequisite("gov.va.med.hds.cd.runtime", new Version("1.0"));
    ConfigurationElement handler = new ConfigurationElement("handler");
    handler.addAttribute("protocol", "rtt");
    handler.addAttribute("class", Handler.class.getName());
    plugin.addExtension("gov.va.med.hds.cd.runtime.urlHandlers",
      new ConfigurationElement[] { handler });
    runtime.registry.add(plugin);
    runtime.registerURLHandlers();
  }

  /**
   * It never opens a real connection; only its presence as the handler class is needed.
   */
  public static class Handler extends URLStreamHandler {
    protected URLConnection openConnection(URL u) throws IOException {
      return null;
    }
  }
}
