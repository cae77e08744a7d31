/*
 * Builds a configuration file from command-line arguments. It resolves a gold directory, an
 * optional settings file and an output file name, and gives the directory to a plugin manager. It
 * then builds a Configuration from that manager and saves it as XML, optionally with a class or
 * package access map. Configuration errors are printed as a list, while exceptions go through
 * error, which prints a cause chain as one block.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Command Line Utility to create XML configuration files.
 */
public class CommandLineUtility implements IMUMConstants, IBootConstants {
  public static final String PATH_ARG = "-path=";
  public static final String MAPC_ARG = "-mapc";
  public static final String MAPP_ARG = "-mapp";
  public static final String SETTINGS_ARG = "-settings=";
  public static final String HELP_ARG = "-?";
  public static final String DEFAULT_CONFIG_FILE = "configuration.xml";

  public static final String HELP_TEXT =
    "Usage: mumconfig [options]" + EOL +
        "Options:" + EOL +
        "  " + PATH_ARG
        + "gold               An optional path for the gold directory where" + EOL +
        "                           the plugins subdirectory can be found.  If not" + EOL +
        "                           specified, the current directory is used." + EOL +
        "  " + SETTINGS_ARG + "filename.xml   An optional path and filename of an xml file" + EOL +
        "                           containing the configuration settings section." + EOL +
        "  configfilename.xml       The name of the configuration file to create." + EOL +
        "                           If no file name is specified, a default file" + EOL +
        "                           name of \"configuration.xml\" is used." + EOL +
        "  " + MAPC_ARG
        + "                    Creates a .mapc file of plugin/class accessability" + EOL +
        "  " + MAPP_ARG
        + "                    Creates a .mapp file of plugin/package accessability" + EOL +
        "  " + HELP_ARG    + "                       Displays this help message." + EOL;

  /**
   * Static and created on first use; it collects the messages of one cause chain and is emptied
   * after each print.
   */
  private static StringBuffer errorBuffer;
  private static IPluginManager manager;

  /**
   * Parse command line arguments and create the configuration.xml file.
   */
  public static void main(String[] args) {
    if (Utils.hasArgument(args, HELP_ARG)) {
      System.out.print(HELP_TEXT);
      return;
    }

    String path = Utils.getArgument(args, PATH_ARG);
    String settings = Utils.getArgument(args, SETTINGS_ARG);
    String xml = Utils.getArgument(args, null);

    manager = PluginManagerFactory.newPluginManager();
    if (path == null) {
      // With no -path= argument, the directory the program was started from serves as the gold
      // directory.
      path = System.getProperty("user.dir"); // Current Directory
    }
    manager.assignGoldDirectory(new File(path));
    if (xml == null) {
      xml = DEFAULT_CONFIG_FILE;
    }
    File configFile = new File(xml);
    URL settingsURL = null;
    if (settings != null) {
      try {
        // A malformed settings location prints the error and ends the run before any configuration
        // is built or written.
        settingsURL = MUMUtils.newURL(settings);
      } catch (MalformedURLException e) {
        error(e);
        return;
      }
    }
    try {
      Configuration config = new Configuration(manager);
      // When the configuration reports errors, they are printed and no file is saved.
      if (config.errors().hasErrors()) {
        config.errors().printErrors(System.out);
      } else {
        boolean mapClasses = Utils.hasArgument(args, MAPC_ARG);
        boolean doMap;
        // -mapc implies mapping. "-mapc" alone gives doMap and mapClasses both true, "-mapp" alone
        // gives doMap true and mapClasses false, and passing both gives the class map.
        if (mapClasses) {
          doMap = true;
        } else {
          doMap = Utils.hasArgument(args, MAPP_ARG);
        }
        config.saveXML(configFile, settingsURL, doMap, mapClasses);
      }
    } catch (PluginLocatorException e) {
      error(e);
    } catch (InvalidConfigurationException e) {
      error(e);
    } catch (IOException e) {
      error(e);
    }
  }

  /**
   * Recurses through the cause chain. It appends each message, or the class name when the message
   * is null, and prints the collected text once it reaches the deepest cause.
   */
  private static void error(Throwable e) {
    if (errorBuffer == null) {
      errorBuffer = new StringBuffer();
    }
    String message;
    if (e.getMessage() == null) {
      message = e.getClass().getName();
    } else {
      message = e.getMessage();
    }
    // The check is a substring search, so a message already contained in earlier text, such as a
    // wrapper repeating its cause, is not appended again.
    if (errorBuffer.indexOf(message) < 0) {
      errorBuffer.append(message);
      errorBuffer.append(EOL);
    }
    if (e.getCause() != null) {
      error(e.getCause());
    } else {
      System.out.println(errorBuffer.substring(0, errorBuffer.length()));
      errorBuffer.setLength(0);
    }
  }
}
