/*
 * Builds the JavaHelp broker lazily and hands help requests to it. On first use, the root help set
 * is loaded from a classpath resource, and each help set that a plugin declares under the help
 * extension point is merged into it. startup must run first because it stores the runtime that
 * later building and logging depend on. It then binds F1 on desktop windows, and that already
 * triggers the build. Each public display method calls createHelpBroker before touching the
 * broker, so callers need no set-up order of their own.
 */
package gov.va.med.hds.cd.help.internal;

import gov.va.med.hds.cd.help.CouldNotFindHelpSetException;
import gov.va.med.hds.cd.help.HelpConfigException;
import gov.va.med.hds.cd.help.IHelp;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.prism.DesktopWindowAdapter;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.event.HelpSetListener;
import javax.swing.JRootPane;

/**
 *	This class is an adapter that implements <code>IHelp</code>.
 */
public class Help implements IHelp, HelpSetListener {

	/**
	 * Extension point queried in buildHelpSetTree; each of its configuration elements must use the
	 * tag below.
	 */
	public static final String HELPSET_EXTENSION_POINT_ID = "gov.va.med.hds.cd.help.helpSet";
	public static final String CLASSPATH_HELPSET_NAME_TAG = "classPathHelpSetName";

	/**
	 * Absolute resource path, resolved through Help.class, so it does not depend on the package of
	 * the caller.
	 */
	private static final String ROOT_HELPSET_RESOURCE_NAME = "/gov/va/med/hds/cd/help/internal/help/rootHelp/roothelp.hs";
	/**
	 * Default help ID given to enableHelpKey when the focused component carries none.
	 */
	private static final String ROOT_HELPID = "top";

	private IRuntimeContext runtime;
	private IPluginDescriptor plugin;

  /**
   * Broker state shared by every public method; all four stay null until createHelpBroker runs.
   */
  private javax.help.HelpSet masterHelpSet;
	private javax.help.HelpBroker helpBroker;
  private javax.help.CSH.DisplayHelpFromSource displayHelpListener;
  private javax.help.CSH.DisplayHelpAfterTracking displayDirectHelpListener;


  /**
   * Must be called before any other method, since runtime is dereferenced when building and
   * logging.
   */
  public void startup(IRuntimeContext theRuntime, IPluginDescriptor thePlugin)
		throws Exception {
		runtime = theRuntime;
		plugin = thePlugin;
		enableHelpKeyOnDesktop();
	}


	/**
	 * F1 on each desktop window, open or opened later, shows the help of the focused component.
	 * Without a desktop (help used on its own) there is nothing to do.
	 */
	private void enableHelpKeyOnDesktop() {
		IDesktop desktop;
		try {
			// Any failure to obtain the desktop plugin is treated as running without a desktop.
			desktop = (IDesktop) runtime.getPluginInstance("gov.va.med.hds.cd.prism");
		} catch (Exception e) {
			return;
		}
		IDesktopWindow[] windows = desktop.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// Windows already open are bound here; the listener below covers windows opened
			// afterwards.
			setRootPane(windows[i].getFrame().getRootPane());
		}
		desktop.addWindowListener(new DesktopWindowAdapter() {
			public void windowOpened(DesktopWindowEvent e) {
				setRootPane(e.getWindow().getFrame().getRootPane());
			}
		});
	}


	public void shutdown() throws Exception {
    masterHelpSet = null;
	}


	/**
	 * DisplayHelpFromSource shows help for the help ID of the event's source component.
	 */
	public void displayHelpWindow(ActionEvent e) {
		createHelpBroker();
		displayHelpListener.actionPerformed(e);
	}


  /**
   * DisplayHelpAfterTracking first lets the user pick a component, then shows its help.
   */
  public void launchDirectHelp(ActionEvent e) {
		createHelpBroker();
		displayDirectHelpListener.actionPerformed(e);
  }


	public void setRootPane(JRootPane rPane) {
		createHelpBroker();
		// Binds the help key on this root pane with the root ID as fallback and the default
		// presentation.
		helpBroker.enableHelpKey(rPane, ROOT_HELPID, null);
	}


	public void showHelp(Component c) {
		createHelpBroker();
		// CSH.getHelpIDString walks up the component's parents until it finds an assigned help ID.
		helpBroker.setCurrentID(javax.help.CSH.getHelpIDString(c));
	}


	public void showHelp(java.awt.MenuItem mi) {
		createHelpBroker();
		helpBroker.setCurrentID(javax.help.CSH.getHelpIDString(mi));
	}


	public void showHelp(String helpId) {
		createHelpBroker();
		helpBroker.setCurrentID(helpId);
	}


	public void helpSetAdded(javax.help.event.HelpSetEvent e) {
	}


	/**
   * Callback from the HelpSet
   */
	public void helpSetRemoved(javax.help.event.HelpSetEvent e) {
	}


	private void buildHelpSetTree()
		throws CouldNotFindHelpSetException, javax.help.HelpSetException, HelpConfigException {
		// the rootURL is the base of the help system
		URL rootHSUrl = 
			Help.class.getResource(ROOT_HELPSET_RESOURCE_NAME);
    if (rootHSUrl == null) {
      throw new CouldNotFindHelpSetException("Could not find root help set: "
                                             + ROOT_HELPSET_RESOURCE_NAME + " in the resource tree");
    }

    // The root set is loaded with this plugin's own class loader, unlike the contributed sets.
    masterHelpSet = new javax.help.HelpSet(Help.class.getClassLoader(), rootHSUrl);
			
		masterHelpSet.addHelpSetListener(this);

		IPluginRegistry moduleRegistry = runtime.getPluginRegistry();
		IConfigurationElement[] pluginExtensionConfigs =
			moduleRegistry.getConfigurationElementsFor(HELPSET_EXTENSION_POINT_ID);
		// Sets are merged in registry order; an exception from one entry ends the loop, leaving
		// earlier sets merged and later ones skipped.
		for (int i = 0; i < pluginExtensionConfigs.length; i++) {
			insertHelpSet(masterHelpSet, pluginExtensionConfigs[i]);
		}

	}


	private void createHelpBroker() {
		// The null check limits building to the first call; a failed build is only logged, not
		// retried.
		if (helpBroker == null) {
			try {
				buildHelpSetTree();
			} catch (Exception e) {
				runtime.getLogger(this.getClass().getName()).error("Couldn't create the help set tree", e);
			}
			helpBroker = masterHelpSet.createHelpBroker();
      displayHelpListener = new javax.help.CSH.DisplayHelpFromSource(helpBroker);
      displayDirectHelpListener = new javax.help.CSH.DisplayHelpAfterTracking(helpBroker);
		}
	}


  private void insertHelpSet(HelpSet helpSet, IConfigurationElement element) throws HelpConfigException {
    // Only elements named classPathHelpSetName are accepted; any other tag fails the whole build.
    if (element.getName().equals(CLASSPATH_HELPSET_NAME_TAG)) {
      if (element.getValue() == null)
        throw new HelpConfigException("The '" + CLASSPATH_HELPSET_NAME_TAG + 
          "' cannot have a null element value");
      
      // The set is located through the declaring plugin's loader, because its resources live in
      // that plugin.
      insertClassPathHelpSet(helpSet, element.getValue(), element.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader());
    } else {
      throw new HelpConfigException("The \"" + HELPSET_EXTENSION_POINT_ID + 
        "\" extension point must contain a \""+CLASSPATH_HELPSET_NAME_TAG+"\" tag.");
    }
  }


	private void insertClassPathHelpSet(HelpSet helpSet, String name, ClassLoader classLoader) throws HelpConfigException {
		URL helpSetUrl = javax.help.HelpSet.findHelpSet(classLoader, name);
    javax.help.HelpSet newHelpSet;
		try {
      // A delegating classloader lets the help set find resources through both
      // this plugin's loader and the declaring plugin's loader.
      IDelegatingClassLoader loader = ClassLoaderManager.getDelegatingLoader();
      
      // Now make the classloaders linked ones so we can find all the resources associated with it
      ClassLoader ourLoader = Help.class.getClassLoader();
      // Only LinkedPluginLoader instances can join the delegating loader; other loaders are left
      // out.
      if(ourLoader instanceof LinkedPluginLoader)
        loader.addLoader((LinkedPluginLoader)ourLoader);
      
      if(classLoader instanceof LinkedPluginLoader)
        loader.addLoader((LinkedPluginLoader)classLoader);
        
			// Built on the combined loader so the set's maps and pages resolve from either plugin.
			newHelpSet = new javax.help.HelpSet((ClassLoader) loader, helpSetUrl);
		
			// Attach the new help set to the master help set.
      masterHelpSet.add(newHelpSet);
		} catch (HelpSetException e) {
			// The original HelpSetException is replaced, so its message and cause are lost.
			throw new HelpConfigException("Couldn't find the help set named " + name + " in the classpath.");
		}
	}


}
