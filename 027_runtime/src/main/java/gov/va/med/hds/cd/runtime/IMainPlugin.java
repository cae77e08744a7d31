package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;

/**
 * A plugin the runtime (or another main plugin) runs as the program.
 */
public interface IMainPlugin extends IPlugin {

  void run(IRuntime runtime, ISplashScreen splash, String[] args);
}
