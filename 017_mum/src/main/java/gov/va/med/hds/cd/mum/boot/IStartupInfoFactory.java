package gov.va.med.hds.cd.mum.boot;

/**
 * Makes the startup information of one start.
 */
public interface IStartupInfoFactory {

	IStartupInfo createStartupInfo(String[] args);
}
