package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

/**
 * Small rules the runtime's classes share.
 */
public class RuntimeUtilities {

  /**
   * True for the runtime's own two plugins, which no manifest may replace.
   */
  public static boolean isRuntimePlugin(IPluginDescriptor plugin) {
    return IRuntimeConstants.PLUGIN_ID.equals(plugin.getUniqueIdentifier())
      || IRuntimeCoreConstants.PLUGIN_ID.equals(plugin.getUniqueIdentifier());
  }

  /**
   * Whether a plugin of version <code>candidate</code> meets a request for
   * <code>wanted</code> under the condition (PERFECT when null).
   */
  static boolean matches(Version candidate, Version wanted,
                         VersionMatchCondition match) {
    if (VersionMatchCondition.GREATER_OR_EQUAL.equals(match)) {
      return candidate.isGreaterOrEqualTo(wanted);
    }
    if (VersionMatchCondition.COMPATIBLE.equals(match)) {
      return candidate.isCompatibleWith(wanted);
    }
    if (VersionMatchCondition.EQUIVALENT.equals(match)) {
      return candidate.isEquivalentTo(wanted);
    }
    return candidate.isPerfect(wanted);
  }
}
