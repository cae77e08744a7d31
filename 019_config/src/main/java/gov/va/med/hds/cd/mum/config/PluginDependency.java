package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.VersionMatch;

/**
 * A plugin's requirement of another plugin: id, version, match and whether it is exported to
 * the plugins requiring this one.
 */
public class PluginDependency {

    private PluginID pluginID;
    private String match;
    private boolean export;

    private PluginDependency(PluginID pluginID, String match, boolean export) {
        this.pluginID = pluginID;
        this.match = match;
        this.export = export;
    }

    /**
     * @param match a VersionMatch name; null means greater or equal
     */
    public static PluginDependency getDependency(PluginID pluginID, String match, boolean export) {
        VersionMatch.getVersionMatch(match);
        return new PluginDependency(pluginID, match, export);
    }

    public PluginID getPluginID() {
        return pluginID;
    }

    public boolean isExported() {
        return export;
    }

    /** Whether the plugin of that id and version meets this dependency. */
    public boolean satisifiedBy(PluginID id) {
        return pluginID.getID().equals(id.getID())
                && VersionMatch.getVersionMatch(match).isSatisfiedBy(pluginID.getVersion(), id.getVersion());
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PluginDependency))
            return false;
        PluginDependency other = (PluginDependency) obj;
        return pluginID.getID().equals(other.pluginID.getID())
                && pluginID.getVersion().equals(other.pluginID.getVersion()) && export == other.export
                && VersionMatch.getVersionMatch(match) == VersionMatch.getVersionMatch(other.match);
    }

    public int hashCode() {
        return pluginID.hashCode();
    }

    public String toString() {
        return pluginID.toString();
    }
}
