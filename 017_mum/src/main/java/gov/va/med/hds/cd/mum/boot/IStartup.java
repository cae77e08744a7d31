package gov.va.med.hds.cd.mum.boot;

/**
 * The startup plugin's entry point, loaded by Boot from the startup directory.
 */
public interface IStartup {

	void run(IStartupInfo info) throws Throwable;
}
