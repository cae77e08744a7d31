/*
 * Exception for a plugin that failed to start, carrying its descriptor for callers via getPlugin;
 * messages embed the descriptor's string form.
 */
package gov.va.med.hds.cd.runtime;

/**
 * Thrown when the plugin is unable to startup properly.
 *
 */
public class PluginStartupException extends Exception {

  private static final String MESSAGE = 
    "unable to startup plugin";

  protected IPluginDescriptor plugin;

  /**
   * Leaves plugin null, so subclasses using this must assign it themselves.
   */
  protected PluginStartupException(String message) {
    super(message);
  }

  public PluginStartupException(IPluginDescriptor plugin,
				Throwable cause) {
    super("unable to startup plugin '" + plugin + "'",
	  cause);
    this.plugin = plugin;
  }

  public PluginStartupException(IPluginDescriptor plugin,
                                String message) {
    super("unable to startup plugin '" + plugin + "': " + message);
    this.plugin = plugin;
  }

  /**
   * May return null when the message-only constructor was used.
   */
  public IPluginDescriptor getPlugin() { return plugin; }

}
