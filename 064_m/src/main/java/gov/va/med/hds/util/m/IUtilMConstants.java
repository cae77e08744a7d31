package gov.va.med.hds.util.m;

/**
 * Defines contants specific to the gov.va.med.hds.util.m plugin.
 */
public interface IUtilMConstants
{
  /**
   * The plugin ID for this plugin.
   */
  public static final String PLUGIN_ID = "gov.va.med.hds.util.m";
}
