package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

/**
 * A <code>requires</code> entry of a manifest. Without a match condition any
 * version greater or equal to the one named will do.
 */
public class PluginPrerequisite implements IPluginPrerequisite {
  private final String pluginId;
  private final Version version;
  private final VersionMatchCondition match;

  public PluginPrerequisite(String pluginId, Version version) {
    this(pluginId, version, VersionMatchCondition.GREATER_OR_EQUAL);
  }

  public PluginPrerequisite(String pluginId, Version version,
                            VersionMatchCondition match) {
    this.pluginId = pluginId;
    this.version = version;
    this.match = match;
  }

  public String getUniqueIdentifier() {
    return pluginId;
  }

  public Version getVersion() {
    return version;
  }

  public VersionMatchCondition getMatch() {
    return match;
  }
}
