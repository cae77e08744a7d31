package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;

/**
 * The runtime core plugin, and what the runtime reads from its own
 * extension points.
 */
public interface IRuntimeCoreConstants {

  String PLUGIN_ID = "gov.va.med.hds.cd.runtime.core";

  Version VERSION = new Version(1, 0, 0);

  /**
   * An extension of gov.va.med.hds.cd.runtime.urlHandlers holds elements
   * <code>&lt;handler protocol="cdtp" class="a.URLStreamHandler"/&gt;</code>.
   */
  String PROTOCOL_ATTRIBUTE = "protocol";

  String CLASS_ATTRIBUTE = "class";

  /**
   * The element of the settings that configures logging.
   */
  String LOGGING_SETTING = "logging";
}
