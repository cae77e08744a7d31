package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * The application the boot manager launches once the plugins are up to date.
 */
public interface IApplication {

    /**
     * @param args the command line
     * @param configXML the merged settings
     * @param plugins every plugin of the configuration, in configuration order
     * @param splash the splash screen, still showing
     */
    public void run(String[] args, ITreeData configXML, IPluginSource[] plugins, ISplashScreen splash);
}
