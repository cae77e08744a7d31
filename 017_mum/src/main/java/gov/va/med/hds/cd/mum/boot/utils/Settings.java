package gov.va.med.hds.cd.mum.boot.utils;

/**
 * The settings section of a configuration.
 */
public class Settings {

    private ITreeData data;

    /** @param data the settings tree; null gives an empty settings root */
    public Settings(ITreeData data) {
        if (data == null) {
            SimpleXMLTreeData empty = new SimpleXMLTreeData();
            empty.createRoot("settings");
            data = empty;
        }
        this.data = data;
    }

    public ITreeData data() {
        return data;
    }
}
