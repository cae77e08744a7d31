package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import java.net.URL;

/**
 * A file of a plugin in the gold directory, with the packages it holds.
 */
public class ConfigFileEntry {

    private URL url;
    private SimpleList packages;

    public ConfigFileEntry(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    /** The packages, or null when the file holds none. */
    public SimpleList getPackages() {
        return packages;
    }

    public void setPackages(SimpleList packages) {
        this.packages = packages;
    }
}
