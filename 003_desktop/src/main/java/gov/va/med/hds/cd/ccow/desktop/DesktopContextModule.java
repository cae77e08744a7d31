/*
 * Context module for the desktop whose work depends on the runtime context saved by startup.
 * Mapper creation, settings lookup and hyperlink browsing all read that context, so startup has to
 * run before any of them. Context mappers are built from "gov.va.med.hds.cd.ccow.contextMapper"
 * extensions, and failed ones are logged and skipped. The context manager URL comes from the first
 * "contextManager" setting. Patient hyperlinks are emitted as scriptlet calls that carry the
 * patient value as a DFN item.
 */
package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.ccow.internal.ContextModule;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.awt.Component;
import java.util.LinkedList;

/**
 * Context module for desktop applications.
 */
public class DesktopContextModule extends ContextModule implements IPlugin {

   private IRuntimeContext runtimeContext;
   private IPluginDescriptor pluginDescriptor;

   /**
    * Default constructor.
    */
   public DesktopContextModule(){
      super("Clinician Desktop", "");
   }

   /**
    * Stores the passed-in runtime context and plugin descriptor.
    */
   public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
   {
      this.runtimeContext = runtime;
      this.pluginDescriptor = plugin;
   }

   public String browseCCOWHyperlink(Object hyperlink, Component parent){
      // Launchers are registered on each browse, before the superclass handles the hyperlink. If
      // startup has not run, runtimeContext is null and init returns without registering anything.
      DesktopChartLauncher.init(runtimeContext);
      return super.browseCCOWHyperlink(hyperlink, parent);
   }

   /**
    * initialize context mappers from plugin registry.
    */
   protected void initContextMappers(){
      // Each call replaces the previous mapper list rather than appending to it.
      contextMappers = new LinkedList();

      IPluginRegistry pluginRegistry = runtimeContext.getPluginRegistry();
      IConfigurationElement extensions[] = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.ccow.contextMapper");
      ILogger log = runtimeContext.getLogger(DesktopContextModule.class);

      if (extensions != null){
         for (int i = 0; i < extensions.length; i++){
            try {
               IContextMapper m = (IContextMapper)extensions[i].createExecutableExtension("className");
               contextMappers.add(m);
            } catch (Exception e){
               String className = extensions[i].getAttribute("className");
               log.error("Could not create context mapper class " + className);
            }
         }
      }
   }

   /**
    * The url of the settings element &lt;contextManager url="..."/&gt;.
    */
   protected String getContextManagerURL(){
      IConfigurationElement settings[] = runtimeContext.getSettings();
      for (int i = 0; i < settings.length; i++){
         // Only the first setting named "contextManager" is used, and null is returned when there
         // is none.
         if (settings[i].getName().equals("contextManager")) return settings[i].getAttribute("url");
      }
      return null;
   }

   public String getCcowHref(Object patient){
      // The patient is concatenated through its string form, so patient 42 yields
      // "...openCCOWHyperlink('Patient.id.MRN.DFN=42')".
      return "scriptlet:gov.va.med.hds.cd.ccow.ui.Hyperlink.openCCOWHyperlink('Patient.id.MRN.DFN=" + patient + "')";
   }
}
