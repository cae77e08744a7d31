/*
 * Supplies a minimal runtime context for tests, whose main effect is on logging: fatal and error
 * messages fail the running JUnit test, and all other levels are discarded. Plugin lookups return
 * null, and plugin status queries return fixed answers.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginActivationListener;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.Level;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.Assert;

/**
 * The runtime context for mock executions
 */
public class
MockRuntime
  implements IRuntimeContext
{

  public ILogger
  getLogger(Class c)
  {
    // Delegates with the class's fully qualified name, although the returned logger never uses the
    // name.
    return getLogger(c.getName());
  }

  public ILogger
  getLogger(String name)
  {
    // Builds a new anonymous logger on every call; it keeps no handlers or settings, so adding
    // handlers has no effect and getUseParentHandlers always reports false.
    return new ILogger()
    {
      // Fatal and error calls fail the current test through the JUnit assertion, so code under
      // test must not log at these levels if the test is to pass.
      public void fatal(String message) { Assert.fail(message); }
      public void fatal(String message, Throwable t) { Assert.fail(getInternalMessage(message, t)); }
      public void error(String message) { Assert.fail(message); }
      public void error(String message, Throwable t) { Assert.fail(getInternalMessage(message, t)); }
      public void warning(String message) { }
      public void warning(String message, Throwable t) { }
      public void info(String message) { }
      public void info(String message, Throwable t) { }
      public void debug(String message) { }
      public void debug(String message, Throwable t) { }
      public void log(Level level, String message) { }
      public void log(Level level, String message, Throwable t) { }
      public void addHandler(IHandler logHandler) { }
      public void removeHandler(IHandler logHandler) { }
      public void setUseParentHandlers(boolean b) { }
      // Writes the message and ": " into the StringWriter's own buffer, then prints the stack
      // trace into the same writer. For example, "load failed" with an IOException gives "load
      // failed: java.io.IOException" followed by the trace lines.
      private String getInternalMessage(String message, Throwable t)
      {
        StringWriter w = new StringWriter();
        StringBuffer buffer = w.getBuffer();
        buffer.append(message);
        buffer.append(": ");
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
      }
      public boolean getUseParentHandlers() { return false; }
    };
  }

  public ILogger
  getRootLogger()
  {
    // The root logger behaves like any other and fails the test on fatal or error.
    return getLogger("root");
  }

  public void
  addPluginActivationListener(IPluginActivationListener l)
  {
  }

  public IConfigurationElement[]
  getSettings()
  {
    return null;
  }

  public IPluginRegistry
  getPluginRegistry()
  {
    return null;
  }

  public Object
  getPluginInstance(
    String    pluginId)
  throws PluginStartupException, 
         PluginNotFoundException
  {
    // Never throws the declared exceptions; every lookup returns null.
    return null;
  }

  public Object
  getPluginInstance(
    String    pluginId,
    Version   minVersion)
  throws PluginStartupException,
         PluginNotFoundException
  {
    return null;
  }

  public boolean
  isPluginActive(
    String    pluginId)
  {
    // Any plugin id counts as active when no version is given, but as neither active nor
    // activating when a minimum version is passed.
    return true;
  }

  public boolean
  isPluginActive(
    String    pluginId,
    Version   minVersion)
  {
    return false;
  }

  public boolean
  isPluginActivating(
    String    pluginId,
    Version   minVersion)
  {
    return false;
  }

  public void
  removePluginActivationListener(IPluginActivationListener l)
  {
  }

}
