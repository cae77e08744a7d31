package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

/**
 * The runtime plugin's id, version and extension points.
 */
public interface IRuntimeConstants {

  String PLUGIN_ID = "gov.va.med.hds.cd.runtime";

  Version VERSION = new Version(1, 0, 0);

  String MAIN_PLUGIN_EXTENSION_POINT = "mainPlugin";

  String URL_HANDLERS_EXTENSION_POINT = "urlHandlers";
}
