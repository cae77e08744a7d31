package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.URLPluginException;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Serves an id as a class-loader resource by opening that resource's own URL connection.
 */
class ClasspathProvider implements IContentProvider {
  private ClassLoader loader;
  
  /**
   * Construct a classpath content provider to grab resources from the class 
   * loader.
   * 
   * @param loader The class loader to use.
   */
  public ClasspathProvider(ClassLoader loader) {
    this.loader = loader;
  }
  
  /**
   * @see gov.va.med.hds.cd.url.IContentProvider#init(IRuntimeContext)
   */
  public void init(IRuntimeContext runtime) { }
  
  /**
   * @see gov.va.med.hds.cd.url.IContentProvider#connect(IRuntimeContext, URL, String)
   */
  public URLConnection connect(IRuntimeContext runtime, URL u, String id) 
    throws IOException
  {
    // The leading slash is dropped because class-loader resource names are relative, so
    // "/a/b/c.png" becomes "a/b/c.png".
    URL resourceURL = loader.getResource(id.substring(1));
    if (resourceURL == null) {
      throw new URLPluginException(
        "Resource '" + id + "' not found for URL '" + u + "'"
      );
    }
    return resourceURL.openConnection();
  }
}
