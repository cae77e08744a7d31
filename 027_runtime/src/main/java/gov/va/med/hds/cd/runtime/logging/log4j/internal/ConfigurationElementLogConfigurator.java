/*
 * Applies levels from the settings' logging element to log4j loggers, handling root and named
 * category children and ignoring any other child. Only the first level element of a child is used.
 */
package gov.va.med.hds.cd.runtime.logging.log4j.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Sets log4j levels from the <code>logging</code> element of the settings:
 * <pre>
 * &lt;logging&gt;
 *   &lt;root&gt;&lt;level value="debug"/&gt;&lt;/root&gt;
 *   &lt;category name="gov.va.med.hds.cd.m"&gt;&lt;level value="info"/&gt;&lt;/category&gt;
 * &lt;/logging&gt;
 * </pre>
 */
public class ConfigurationElementLogConfigurator {

  public static void configure(IConfigurationElement logging) {
    IConfigurationElement[] children = logging.getChildren();
    for (int i = 0; i < children.length; i++) {
      Logger logger = null;
      if ("root".equals(children[i].getName())) {
        logger = Logger.getRootLogger();
      }
      else if ("category".equals(children[i].getName())
               && children[i].getAttribute("name") != null) {
        logger = Logger.getLogger(children[i].getAttribute("name"));
      }
      IConfigurationElement[] levels = children[i].getChildren("level");
      if (logger != null && levels.length > 0) {
        // log4j's toLevel ignores case, so "debug" works. An unknown value keeps the current
        // level; for a category without its own level that is null, so it goes on inheriting from
        // its parent.
        logger.setLevel(Level.toLevel(levels[0].getAttribute("value"),
          logger.getLevel()));
      }
    }
  }
}
