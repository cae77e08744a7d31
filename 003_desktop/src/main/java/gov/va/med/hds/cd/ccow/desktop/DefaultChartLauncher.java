package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IChartLauncher;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

import java.io.File;
import java.util.LinkedList;

/**
 *  Default implementation of {@link IChartLauncher} for Vista environment.
 *  The behaviour of this implementation can be configured by adding the 
 *  follwing entries to the Vista application settings extension:
 *  <pre>
 *  &lt;setting id=&quot;gov.va.med.hds.cd.ccow.desktop&quot;>
 *     &lt;chartApplication>
 *        &lt;port>-1&lt;/port>
 *        &lt;exePath>c:\apple.exe&lt;/exePath>
 *        &lt;exePath>c:\apple.exe&lt;/exePath>
 *     &lt;/chartApplication>
 *  &lt;/setting>
 *  </pre>
 *  This configuration indicates:
 *  <ul>
 *    <li>the Vista server port to launch the chart application
 *    <br>(if absent, the port of the current Vista connection is used;
 *     a port of -1 prevents the launch.)
 *    <li>launcher should attempt to run c:\apple.exe.  If this fails, 
 *      the launcher will attempt to run c:\apple.exe.
 *  </ul>
 */
public class DefaultChartLauncher implements IChartLauncher, IExecutableExtension {

   /** Name of root element in Vista application settings */
   public static final String SETTINGS_ROOT_ELEMENT_NAME = "chartApplication";
   
   /** Name of port element in Vista application settings */
   public static final String SETTINGS_PORT_ELEMENT_NAME = "port";
   
   /** Name of path element in Vista application settings */
   public static final String SETTINGS_EXE_PATH_ELEMENT_NAME = "exePath";
   
   private IRuntimeContext runtime;
   private String serverName = null;
   /**
    * -1 also means "do not launch", so launchChart refuses to run until a real port is read from
    * the connection or from settings.
    */
   private int    port       = -1;
   private File[] executables;

   /* 
    *  Initialize the launcher by reading current connection 
    *  parameters and application settings.
    */
   public void setInitializationData(IRuntimeContext runtime,
                           IConfigurationElement config,
                           String propertyName,
                           Object data) throws Exception
   {
      // get server connection details
      this.runtime = runtime;
      // Only plugin startup and lookup failures are caught here. Either leaves serverName null, so
      // initialization stops before reading settings.
      try {
         IMumpsFactory mPlugin = (IMumpsFactory)
                          runtime.getPluginInstance("gov.va.med.hds.cd.m");
         this.serverName = mPlugin.getServerName();
         // The connection's port is only the default. A port element in the settings, parsed
         // afterwards, replaces it.
         this.port = mPlugin.getServerPort();
      } catch (PluginStartupException pse) {
         serverName = null;
      } catch (PluginNotFoundException pnfe) {
         serverName = null;
      }
          
      // can't do anything if server is not available
      if (serverName == null) return;
         
      // get app settings for launched app
      LinkedList executablePaths = new LinkedList();
      // Every chartApplication element is parsed. A later element's port replaces an earlier one,
      // and its paths are added after the earlier paths.
      IConfigurationElement[] settings = runtime.getSettings();
      for (int i=0; i<settings.length; i++) {
         if (settings[i].getName().equals(SETTINGS_ROOT_ELEMENT_NAME)) {
            parseSetting(settings[i], executablePaths);
         }
      }
            
      // convert executable paths to array
      executables = new File[executablePaths.size()];
      // After the early return above, executables stays null, which launchChart treats as "cannot
      // launch". With no usable paths it is an empty array instead.
      executables = (File[]) executablePaths.toArray(executables);
            
   }

   /*
    * Retrieve the port and exePaths settings
    */
   private void parseSetting(IConfigurationElement rootElem,
                             LinkedList executablePaths)
   {
      parsePortSetting(rootElem);
      parsePathSettings(rootElem, executablePaths);
   }
   
   /*
    * Parse the exePath settings, ensuring each maps to a File
    * that can be read (file exists and is readable).  Any other
    * paths are ignored.
    */
   private void parsePathSettings(IConfigurationElement rootElem,
                                  LinkedList executablePaths) 
   {
      IConfigurationElement[] exes = 
         rootElem.getChildren(SETTINGS_EXE_PATH_ELEMENT_NAME);
      for (int i=0; i<exes.length; i++) {
         File f = new File(exes[i].getValue());
         // Existence and readability are checked only here, at initialization. A file that
         // disappears later fails in exec and the next path is tried.
         if (f.exists() && f.canRead()) executablePaths.add(f);
      }
   }
   
   /*
    * Retrieve the port setting.  Leave the port setting unchanged
    * if parsing throws an error.
    */
   private void parsePortSetting(IConfigurationElement rootElem) {
      IConfigurationElement[] ports = 
         rootElem.getChildren(SETTINGS_PORT_ELEMENT_NAME);
      // Only the first port element counts. A non-numeric value leaves the port unchanged, and a
      // configured -1 disables launching.
      if (ports.length == 0) return;
      try {
         this.port = Integer.parseInt(ports[0].getValue());
      } catch (NumberFormatException nfe) {;}
   }
   
   /* 
    *  Iterate through configured executables, stopping when one can
    *  be launched successfully.
    */
   public boolean launchChart() {
      // A port of -1 blocks the launch even when the server name is known.
      if ((this.serverName == null || this.port == -1) ||
          this.executables == null) return false;
      
      Runtime processRuntime = Runtime.getRuntime();
      // Stop on process launched successfully.
      for (int i=0; i<this.executables.length; i++) {
         try {
            // launch app with server and port specified
            File exe = this.executables[i];
            // The executable runs in its own directory. A bare file name has no parent, so the
            // null directory makes exec use the current working directory.
            File dir = exe.getParentFile();
            // For server "srv" and port 9200 the arguments are "s=srv", "p=9200" and "ccow=force".
            String[] cmdLine = new String[] {
                     exe.getAbsolutePath(),
                     "s="+this.serverName,
                     "p="+this.port,
                     "ccow=force"
            };
            // Success means only that the process started; its exit status is never checked. Paths
            // are tried in configuration order.
            processRuntime.exec(cmdLine, null, dir);
            return true;
         }
         catch (Exception e) {;} // try next executable
      }
      // Also reached when no paths were configured, since the loop never runs.
      return false;
   }

}
