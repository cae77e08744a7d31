package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.URLPluginException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One configured content-provider extension. It maps paths under pathPrefix either to classpath
 * resources, when the remainder contains a dot, or to a provider class loaded on first use.
 */
public class ProviderExtension implements Comparable {
  private IRuntimeContext runtime;
  private String pluginID;
  private String pathID;
  private String pathPrefix;
  private String pathClassName;
  private String contentClassName;
  private String contentPackageName;
  private String contentPackagePrefix;
  private ClassLoader classLoader;
  private IContentProvider classPathProvider;
  private Map providers;

  /**
   * Cached for paths whose provider could not be built, so later requests skip class loading.
   */
  private static final Object NO_PROVIDER_AVAILABLE = new Object();
  protected static final String[] VALID_SUFFIXES = {
    ".css", ".png", ".jpg", ".gif", ".xml", ".xsl", ".xsd", ".htm", ".html",
    ".txt"
  };

  public ProviderExtension(
    IRuntimeContext runtime,
    IConfigurationElement ce
  ) throws URLPluginException {
    IPluginDescriptor plugin;
    int lastDotPos;
    
    plugin = ce.getDeclaringExtension().getDeclaringPluginDescriptor();
    pluginID = plugin.getUniqueIdentifier();
    
    // An empty attribute counts as absent.
    pathID = filterEmpty(ce.getAttribute("id"));
    if (pathID == null) {
      throw new URLPluginException(
        "The plugin " + plugin.getUniqueIdentifier() +
        " failed to provide an ID for a URL content provider."
      );
    }
    contentClassName = filterEmpty(ce.getAttribute("class"));
    contentPackageName = filterEmpty(ce.getAttribute("package"));
    
    // "class" and "package" are mutually exclusive.
    if (contentClassName != null && contentPackageName != null) {
      throw new URLPluginException(
        "The URL content provider with id " + pathID +
        " in plugin " + plugin.getUniqueIdentifier() +
        " contained values for both " + 
        "class" + " and " + 
        "package" + ". Only one or the other may be used."
      );
    }
    
    if (contentClassName != null) {
      // class name specified, pathID can be anything
      // set package name to that of the class
      lastDotPos = contentClassName.lastIndexOf('.');
      // Class "a.b.Foo" gives package "a.b".
      contentPackageName = contentClassName.substring(0, lastDotPos);
      // compute the class name for pathID
      pathClassName = "/" + pathID.replace('.', '/');
      // compute pathPrefix
      lastDotPos = pathID.lastIndexOf('.');
      if (lastDotPos == -1) {
        // only a single name
        pathPrefix = "/";
      } else {
        String pathIDPrefix = pathID.substring(0, lastDotPos);
        pathPrefix = "/" + pathIDPrefix.replace('.', '/') + "/";
      }
    } else {
      // package
      // pathID and pathPrefix have to match
      pathPrefix = "/" + pathID.replace('.', '/') + "/";
      pathClassName = null;
      // if package name not specified, set to pathID
      if (contentPackageName == null) {
        contentPackageName = pathID;
      }
    }

    // compute packageName prefix
    contentPackagePrefix = "/" + contentPackageName.replace('.', '/') + "/";
    // store class loader
    classLoader = plugin.getPluginClassLoader();
    
    classPathProvider = null;
    providers = new HashMap();
    
    this.runtime = runtime;
  }

  private final String filterEmpty(String s) {
    if (s != null && s.length() <= 0) {
      return null;
    } else {
      return s;
    }
  }

  private boolean namesClass(String remainder) {
    return remainder != null && remainder.indexOf('.') == -1;
  }
  
  public boolean matches(String path) {
    int len;
    
    // In class mode, a path with no dot after the prefix matches only when it equals
    // pathClassName, so sibling classes under the same prefix are not claimed. Paths with a dot
    // after the prefix always match.
    if (!path.startsWith(pathPrefix)) {
      return false;
    }
    
    // /foo/./foo.png works
    // /foo/foo.png works
    // /foo/foo-impl/foo.png works
    // /foo/foo-impl/foo-impl.png works
    len = pathPrefix.length();
    if (contentClassName != null && path.indexOf('.', len) == -1) {
      // when using class content provider, match on class name only
      return path.equals(pathClassName);
    } else {
      // pathPrefix and pathRemainder match!
      return true;
    }
  }
  
  public String translatePathToID(String path) {
    int prefixLen;
    String remainder;
    
    if (!matches(path)) {
      return null;
    }
    
    // The class path maps to the class's resource-style id, for example "/x/y/z" to "/a/b/Foo".
    // Other paths keep their remainder under the package prefix: "/x/y/img.png" becomes
    // "/a/b/img.png".
    if (pathClassName != null && pathClassName.equals(path)) {
      return "/" + contentClassName.replace('.', '/');
    }

    prefixLen = pathPrefix.length();
    remainder = path.substring(prefixLen);
    return contentPackagePrefix + remainder;
  }
  
  public IContentProvider getContentProvider(String path) throws IOException {
    int prefixLen;
    String remainder;
    
    if (!matches(path)) {
      return null;
    }

    prefixLen = pathPrefix.length();
    remainder = path.substring(prefixLen);
    
    // A dot anywhere in the remainder means a static resource. Otherwise the remainder names a
    // class.
    if (remainder.indexOf('.') != -1) {
      return getClassPathProvider(remainder);
    } else {
      return getDynamicProvider(path, remainder);
    }
  }
  
  private IContentProvider getClassPathProvider(String remainder)
    throws IOException
  {
    String resourcePath;
    
    // make classpath provider at first request
    synchronized (this) {
      if (classPathProvider == null) {
        classPathProvider = new ClasspathProvider(classLoader);
        classPathProvider.init(runtime);
      }
    }
    
    /**
     * Only permit resources with specific suffixes:
     * 
     * - ...css  
     * - ...png
     * - ...jpg
     * - ...gif
     * - ...xml
     * - ...xsl
     * - ...xsd
     * - ...htm
     * - ...html
     * - ...txt
     */
    if (!validResourceName(remainder)) {
      return null;
    }
    
    // check for existence of resource
    resourcePath = contentPackagePrefix + remainder;
    // Returns null instead of throwing, so the caller can try the next matching extension.
    if (classLoader.getResource(resourcePath.substring(1)) == null) {
      // no resource is available
      return null;
    } else {
      return classPathProvider;
    }
  }
  
  private boolean validResourceName(String resourcePath) {
    // The suffix check ignores case, so "LOGO.PNG" passes.
    resourcePath = resourcePath.toLowerCase();
    for (int index = VALID_SUFFIXES.length; index-- > 0; ) {
      if (resourcePath.endsWith(VALID_SUFFIXES[index])) {
        return true;
      }
    }
    return false;
  }
  
  private IContentProvider getDynamicProvider(String path, String remainder)
    throws IOException
  {
    Object result;
    
    // dynamic content provider
    // will delay loading class until first request for the provider arrives
    synchronized (providers) {
      // check for stored provider (success or no success)
      result = providers.get(path);
      // Successes and failures are both cached per full path. If building throws, result is still
      // null, so the sentinel is stored while the exception propagates; later requests for that
      // path get null instead.
      if (result == NO_PROVIDER_AVAILABLE) {
        // no provider available
        return null;
      } else if (result instanceof IContentProvider) {
        // return loaded provider
        return (IContentProvider) result;
      }
      
      // Building runs while holding the providers lock, so concurrent requests for any path wait
      // for class loading.
      try {
        // try to build a new provider
        result = buildDynamicProvider(path, remainder);
        return (IContentProvider) result;
      } finally {
        // store success or no success
        providers.put(path, result == null ? NO_PROVIDER_AVAILABLE : result);
      }
    }
  }

  private IContentProvider buildDynamicProvider(String path, String remainder)
    throws URLPluginException
  {
    String className;
    
    // compute class name to use
    // use configuration element attributes to determine class name to use
    if (contentClassName != null) {
      // if pathID defines content class name
      // only handle request for /class/matching/pathID
      if (!path.equals(pathClassName)) {
        // In class mode only the exact class path builds a provider. Any other path is cached as
        // unavailable.
        return null;
      }
      // handle path
      className = contentClassName;
    } else {
      // handle any path
      className =
        contentPackageName + "." + remainder.replace('/', '.');
    }
    
    // create class instance
    try {
      // In package mode, remainder "sub/Foo" in package "a.b" loads "a.b.sub.Foo".
      Class providerClass = classLoader.loadClass(className);
      // IContentProvider classes are used directly, IServlet classes are wrapped in a servlet
      // provider, and anything else is rejected.
      if (
        IContentProvider.class.isAssignableFrom(providerClass)
      ) {
        IContentProvider result =
          (IContentProvider) providerClass.newInstance();
        result.init(runtime);
        return result;
      } else if (
        gov.va.med.hds.cd.url.IServlet.class.isAssignableFrom(providerClass)
      ) {
        IContentProvider result =
          new CDServletContentProvider(providerClass);
        result.init(runtime);
        return result;
      } else {
        throw new URLPluginException(
          "Invalid content provider class: '" + className + "'"
        );
      }
    } catch (URLPluginException upe) {
      // Rethrown unchanged so the catch-all below does not replace it.
      throw upe;
    } catch (ClassNotFoundException cnfe) {
      throw new URLPluginException(
        "Missing content provider class: '" + className + "'"
      );
    } catch (Throwable t) {
      // Any other failure, such as instantiation or init, becomes a URLPluginException with no
      // message.
      throw new URLPluginException();
    }
  }
  
  /**
   * Longer prefixes sort first, so "/a/b/" is tried before "/a/". Ties fall to pathID in
   * descending order, then pluginID in ascending order.
   */
  public int compareTo(Object o) {
    ProviderExtension that;
    int result;
    
    that = (ProviderExtension) o;
    result = that.pathPrefix.length() - pathPrefix.length();
    if (result != 0) {
      return result;
    }
    
    // swap this.pathID and that.pathID
    result = 0 - pathID.compareTo(that.pathID);
    if (result != 0) {
      return result;
    }
    
    return pluginID.compareTo(that.pluginID);
  }
  
}
