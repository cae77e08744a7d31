/*
 * Builds the chart launchers that the inherited addLaunchers receives, taking one per element
 * registered for the "gov.va.med.hds.cd.ccow.chartLauncher" extension point. Each element's
 * className attribute is instantiated as an IChartLauncher. A failure is logged and that element
 * is skipped, so one broken extension does not stop the rest from being added.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IChartLauncher;
import gov.va.med.hds.cd.ccow.internal.ChartLauncher;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.LinkedList;

/**
 * Patient chart launcher implementation for desktop environment.
 */
class DesktopChartLauncher extends ChartLauncher {

   static void init(IRuntimeContext runtime){
      // A null runtime returns before anything is passed to addLaunchers.
      if (runtime == null){
         // could happen if we were not called thru startup().
         return;
      }

      IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
      IConfigurationElement extensions[] = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.ccow.chartLauncher");
      ILogger log = runtime.getLogger(DesktopChartLauncher.class);

      LinkedList l = new LinkedList();
      for (int i = 0; i < extensions.length; i++){         
         try {
            IChartLauncher launcher = (IChartLauncher)extensions[i].createExecutableExtension("className");
            l.add(launcher);
         } catch (Throwable t){
            String className = extensions[i].getAttribute("className");
            log.error("Could not create chart launcher class " + className);
         }
      }

      IChartLauncher chartLaunchers[] = new IChartLauncher[l.size()];
      chartLaunchers = (IChartLauncher[])l.toArray(chartLaunchers);
      addLaunchers(chartLaunchers);
      
   }
}
