package gov.va.med.hds.cd.runtime;

/**
 * The life cycle of a plugin instance: the runtime calls startup once when
 * the plugin is activated and shutdown once when the runtime stops.
 */
public interface IPlugin {

  void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
    throws Exception;

  void shutdown() throws Exception;
}
