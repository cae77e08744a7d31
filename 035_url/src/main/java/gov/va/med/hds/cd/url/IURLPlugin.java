package gov.va.med.hds.cd.url;

/**
 * URL plugin interface.  Includes extension point variables
 * required by this plugin.
 * 
 *
 */
public interface IURLPlugin {

	/**
	 * The plugin ID.
	 */
	public static final String PLUGIN_ID = 
		"gov.va.med.hds.cd.url";  //$NON-NLS-1$
	
	/**
	 * Resolves to "gov.va.med.hds.cd.url.contentProvider"; changing PLUGIN_ID changes this ID too.
	 */
	public static final String CONTENT_PROVIDER_EXTENSION_POINT_ID = 
		PLUGIN_ID + ".contentProvider";
	
	public static final String ID_NAME_ATTRIBUTE = "id";
	public static final String CLASS_NAME_ATTRIBUTE = "class";
	public static final String PACKAGE_NAME_ATTRIBUTE = "package";
}
