/*
 * Adapts a servlet class to the content-provider interface. connect splits a URL into its id,
 * whatever follows the id, and the parsed query parameters. openConnection then asks createServlet
 * for a servlet and wraps it, with the runtime stored by init, in a CDServletURLConnection. init
 * must run first, because the connection uses the stored runtime rather than the one passed to
 * connect.
 */
package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.URLPluginException;
import gov.va.med.hds.util.io.HTMLUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class CDServletContentProvider implements IContentProvider {
  private IRuntimeContext runtime;
  /**
   * May be null; then createServlet rejects every URL unless a subclass overrides it.
   */
  private Class servletClass;
  
  public CDServletContentProvider(Class servletClass) {
    this.servletClass = servletClass;
  }
  
  /**
   * @see gov.va.med.hds.cd.url.IContentProvider#init(IRuntimeContext)
   */
  public void init(IRuntimeContext runtime) {
    this.runtime = runtime;
  }
  
  /**
   * Get the runtime context for this content provider.
   * 
   * @return The framework's runtime context.
   */
  protected IRuntimeContext getRuntime() {
    return runtime;
  }

  /**
   * @see gov.va.med.hds.cd.url.IContentProvider#connect(IRuntimeContext, URL, String)
   */
  public URLConnection connect(IRuntimeContext runtime, URL u, String id)
    throws IOException
  {
    String fullPath = u.getPath();
    if (fullPath.startsWith("///")) {
      // Drops two of three leading slashes, so "///x/y" becomes "/x/y".
      fullPath = fullPath.substring(2);
    }
    String extraPath = null;
    // extraPath is everything after the first id.length() characters and stays null when the path
    // is no longer than the id; path "/p/s/more" with id "/p/s" gives "/more".
    if (fullPath.length() > id.length()) {
      extraPath = fullPath.substring(id.length());
    }
    Map parameters = HTMLUtil.parseQueryParameters(u.getQuery());
    return openConnection(u, id, extraPath, parameters);
  }
  
  protected URLConnection openConnection(
    URL u,
    String id,
    String extraPath,
    Map parameters
  ) throws IOException {
    IServlet servlet = createServlet(u, id, extraPath, parameters);
    return new CDServletURLConnection(
      servlet,
      runtime,
      u,
      id,
      extraPath,
      parameters
    );
  }
  
  protected IServlet createServlet(
    URL u, 
    String id, 
    String extraPath, 
    Map parameters
  ) throws IOException {
    if (servletClass != null) {
      // generate from servletClass
      try {
        // Each call makes a new instance, so connections never share a servlet; the class needs an
        // accessible no-argument constructor.
        return (IServlet) servletClass.newInstance();
      } catch (Exception e) {
        throw new URLPluginException(
          "Unable to create servlet '" + servletClass.getName() + "'"
        );
      }
    } else {
      // subclasses need to do something if servletClass==null
      throw new URLPluginException("Unsupported url '" + u + "'");
    }
  }
}
