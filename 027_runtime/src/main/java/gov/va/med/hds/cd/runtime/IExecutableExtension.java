package gov.va.med.hds.cd.runtime;

/**
 * A class created by createExecutableExtension that wants to know the
 * element it was created from.
 */
public interface IExecutableExtension {

  void setInitializationData(IRuntimeContext runtime,
    IConfigurationElement config, String propertyName, Object data)
    throws Exception;
}
