package gov.va.med.hds.cd.runtime;

/**
 * Thrown when the requested plugin is still activating and is not
 * yet available.
 *
 */
public class PluginActivatingException extends PluginStartupException {

  private static final String MESSAGE =
    " plugin instance is still activating and is unavailable";

  public PluginActivatingException(IPluginDescriptor plugin) {
    // MESSAGE starts with a space so it follows the descriptor's text. The plugin field is set
    // here because the protected superclass constructor leaves it null.
    super(plugin + MESSAGE);
    this.plugin = plugin;
  }

}
