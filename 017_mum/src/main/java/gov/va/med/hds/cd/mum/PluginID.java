package gov.va.med.hds.cd.mum;

import java.util.HashMap;
import java.util.Map;

/**
 * A plugin's id and version. Instances are cached by id and the raw version string, so the same
 * pair always gives the same object.
 */
public class PluginID {

    private static Map cache = new HashMap();

    private String id;
    private Version version;

    private PluginID(String id, Version version) {
        this.id = id;
        this.version = version;
    }

    public static PluginID getPluginID(String id, String version) {
        return getPluginID(id, version, null);
    }

    /** The first entry made from a Version keeps that object. */
    public static PluginID getPluginID(String id, Version version) {
        return getPluginID(id, version.toString(), version);
    }

    private static synchronized PluginID getPluginID(String id, String versionText, Version version) {
        if (id == null || id.length() == 0)
            throw new IllegalArgumentException("Plugin id is empty");
        String key = id + " v" + versionText;
        PluginID result = (PluginID) cache.get(key);
        if (result == null) {
            result = new PluginID(id, version != null ? version : new Version(versionText));
            cache.put(key, result);
        }
        return result;
    }

    public static synchronized void reset() {
        cache.clear();
    }

    public String getID() {
        return id;
    }

    public Version getVersion() {
        return version;
    }

    public String toString() {
        return id + " v" + version.toString();
    }
}
