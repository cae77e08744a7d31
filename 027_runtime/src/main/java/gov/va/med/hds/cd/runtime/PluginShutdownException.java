package gov.va.med.hds.cd.runtime;

/**
 * Thrown when the plugin is unable to shutdown properly.
 *
 */
public class PluginShutdownException extends Exception {

  IPluginDescriptor plugin;

  public PluginShutdownException(IPluginDescriptor plugin,
				 Throwable cause) {
    // The plugin must not be null, because its id and version are read before the field is set.
    super("unable to shutdown plugin '" +
	  plugin.getUniqueIdentifier() +
	  " v" +
	  plugin.getVersion() +
	  "'",
	  cause);
    this.plugin = plugin;
  }

}
