package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

/**
 * A plugin (version) that another plugin requires.
 */
public interface IPluginPrerequisite {

  String getUniqueIdentifier();

  Version getVersion();

  VersionMatchCondition getMatch();
}
