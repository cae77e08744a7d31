package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * Describes a broker context that a plugin uses.  A broker context is the string that
 * the broker uses to set a M Option context.  Each plugin is required to expose exactly one
 * option context.  The extension id that exposes an option context is
 * <code>gov.va.med.hds.cd.m.OptionContext.EXTENSION_POINT_ID</code>.
 * <p>
 * The name of the option context is a value that can be sent to the broker for context setting.
 * Typically this value is a M security key.
 * </p>
 * <p>
 * An option context also contains the M system identification version.
 * </p>
 * 
 */
public class OptionContext
    implements IOptionContext
{
    /**
     * The extension point that exposes the option context from a plugin.
     */
    public static final String EXTENSION_POINT_ID = "gov.va.med.hds.cd.m.optionContext";
    /**
     * The root XML tag name.
     */
    public static final String ROOT_TAG = "optionContext";
    /**
     * Attribute corresponding to the Option Context name.
     */
    public static final String NAME_ATTR = "name";
    /**
     * Attribute corresponding to the Option Context version.
     */
    public static final String VERSION_ATTR = "version";
    /**
     * Attribute corresponding to the context to version comparison.
     */
    public static final String MATCH_ATTR = "match";

    /**
     * Construct an option context from the plugin information.
     *
     * @param plugin the plugin descriptor holding information about this context
     *
     * @throws OptionContextExtensionConfigurationException
     * if the extension is not configured correctly or a required attribute is missing.
     * @throws NoOptionContextInPluginDescriptorException
     * if the plugin has no option context extension.
     */
    public OptionContext(IPluginDescriptor plugin)
        throws OptionContextExtensionConfigurationException,
               NoOptionContextInPluginDescriptorException
    {
        // Scans every extension of the plugin, using only those at EXTENSION_POINT_ID. Across all
        // of them exactly one optionContext element must exist. Name and version are required,
        // match is optional, and elements with any other tag name are ignored.
        IExtension[] extensions = plugin.getExtensions();
        boolean foundOne = false;

        // The loops do not stop at the first match, so a later duplicate is still found and
        // rejected.
        for (int i=0; i<extensions.length; i++)
        {
            IExtension ext = extensions[i];

            // The optionContext extension is the only one that is manipulated
            // in this class
            if (!ext.getExtensionPointUniqueIdentifier().equals(EXTENSION_POINT_ID))
                continue;

            IConfigurationElement[] elems = ext.getConfigurationElements();

            for (int j=0; j<elems.length; j++)
            {
                IConfigurationElement elem = elems[j];

                // Only one optionContext is allowed per plugin
                if (elems[j].getName().equals(ROOT_TAG))
                {
                    // foundOne spans all extensions, so two elements in separate extensions are
                    // rejected just as two in one extension are.
                    if (foundOne)
                    {
                        String buff = "The plugin " + plugin.getUniqueIdentifier() +
                            " has more than one extension " +
                            EXTENSION_POINT_ID + ".\n Only one maximum is allowed per plugin.";
                        throw new OptionContextExtensionConfigurationException(buff);
                    }

                    // The name of the context (e.g.,MDW)
                    String val = elem.getAttribute(NAME_ATTR);
                    // Only null is rejected here; an empty name is accepted as given.
                    if (val != null)
                    {
                        name = val;
                    }
                    else
                    {
                        String buff = "The plugin " + plugin.getUniqueIdentifier() +
                            " extension " + EXTENSION_POINT_ID +
                            " is missing the " +
                            NAME_ATTR + " attribute";
                        throw new OptionContextExtensionConfigurationException(buff);
                    }

                    // The version of the context (e.g.,22.0).  Note that the match attribute
                    // controls whether this value is used to means 22.0.0 or >=22.0.0, ,.. etc.
                    val = elem.getAttribute(VERSION_ATTR);
                    if (val != null)
                    {
                        version = new Version(val);
                    }
                    else
                    {
                        String buff = "The plugin " + plugin.getUniqueIdentifier() +
                            " extension " + EXTENSION_POINT_ID +
                            " is missing the " +
                            VERSION_ATTR + " attribute";
                        throw new OptionContextExtensionConfigurationException(buff);
                    }

                    // Determines the match condition for the context to be valid.  If
                    // no value is specified, then we assume a greater-or-equal condition.
                    val = elem.getAttribute(MATCH_ATTR);
                    if (val != null)
                    {
                        condition = VersionMatch.getVersionMatch(val);
                    }
                    else
                    {
                        condition = VersionMatch.GREATER_OR_EQUAL;
                    }

                    // The plugin is stored only after an element has passed the name and version
                    // checks.
                    this.plugin = plugin;
                    foundOne = true;
                }
            }
        }

        // Every plugin must expose an option context.
        if (!foundOne)
            throw new NoOptionContextInPluginDescriptorException
                ("No extension " +  EXTENSION_POINT_ID +
                 " was found in plugin " +
                 plugin.getUniqueIdentifier() + "\n" +
                 "At least one is required.");
    }

    /**
     * Stores the values as given, without any checks. A null in any argument is kept.
     */
    public OptionContext(String name, Version version, IPluginDescriptor plugin, VersionMatch condition)
    {
        this.name = name;
        this.version = version;
        this.plugin = plugin;
        this.condition = condition;
    }

    /**
     * Get the context name that the broker will post to the M system.
     * @return the context that the broker will post to the M system.
     * This string is not owned by this instance.  It is provided as
     * reference to the caller; which should not change this value.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get the version which the M system will use for library change associations.
     * @return the version which the M system will use for library change associations.
     */
    public Version getVersion()
    {
        return version;
    }

    /**
     * Get the plugin descriptor that describes the plugin that created
     * this object.
     * @return  the plugin descriptor that describes the plugin that created
     * this object.
     */
    public IPluginDescriptor getPluginDescriptor()
    {
        return plugin;
    }

    /**
     * Get the version match operation that determines if for this option context,
     * whether the version should match the M system version in terms of equality,
     * inequality, etc.
     * @return  the version match operation.
     */
    public VersionMatch getVersionMatch()
    {
        return condition;
    }

    private String name;
    private Version version;
    private IPluginDescriptor plugin;
    private VersionMatch condition;

}
