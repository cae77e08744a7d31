/*
 * Parses, holds and orders plugin versions. The string constructor splits on dots into up to three
 * non-negative integer components, leaves any missing ones at zero, and keeps all text after the
 * third dot as the qualifier. compare orders by the numbers and then by the qualifier's string
 * order, and the match tests that VersionMatch uses are built on it.
 */
package gov.va.med.hds.cd.mum;

/**
 * A plugin version: major.minor.service with an optional qualifier. Everything after the third
 * dot is the qualifier. Versions are ordered by major, minor, service, then qualifier.
 */
public class Version {

    private int major;
    private int minor;
    private int service;
    private String qualifier;

    public Version(int major, int minor, int service) {
        this(major, minor, service, "");
    }

    private Version(int major, int minor, int service, String qualifier) {
        // The string constructor does not pass through here, but parseComponent accepts digits
        // only, so its components are never negative either.
        if (major < 0 || minor < 0 || service < 0)
            throw new VersionFormatException("Negative version component");
        this.major = major;
        this.minor = minor;
        this.service = service;
        this.qualifier = qualifier;
    }

    public Version(String version) {
        if (version == null || version.length() == 0)
            throw new VersionFormatException("Empty version");
        int[] parts = new int[3];
        int start = 0;
        int count = 0;
        qualifier = "";
        // Trace for "1.2.3.beta": parts become 1, 2, 3, and after the third dot start points at
        // "beta", which becomes the qualifier. "1.2" stops when no dot is left, so service stays
        // 0; "1.2.3.4.5" gives the qualifier "4.5".
        while (count < 3) {
            int end = version.indexOf('.', start);
            parts[count++] = parseComponent(version, start, end < 0 ? version.length() : end);
            if (end < 0)
                break;
            start = end + 1;
            // A trailing dot fails here, so "1.2." and "1.2.3." are both rejected.
            if (start >= version.length())
                throw new VersionFormatException("Version ends with a dot: " + version);
            if (count == 3)
                qualifier = version.substring(start);
        }
        major = parts[0];
        minor = parts[1];
        service = parts[2];
    }

    private static int parseComponent(String version, int start, int end) {
        if (start >= end)
            throw new VersionFormatException("Empty version component: " + version);
        // Digits only, so signs and spaces fail before parseInt runs; a too-large number such as
        // 99999999999 still fails in parseInt and is rethrown as a VersionFormatException.
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(version.charAt(i)))
                throw new VersionFormatException("Non-numeric version component: " + version);
        }
        try {
            return Integer.parseInt(version.substring(start, end));
        } catch (NumberFormatException e) {
            throw new VersionFormatException("Invalid version component: " + version, e);
        }
    }

    public int getMajorComponent() {
        return major;
    }

    public int getMinorComponent() {
        return minor;
    }

    public int getServiceComponent() {
        return service;
    }

    public String getQualifierComponent() {
        return qualifier;
    }

    /** Same major, and this version at least as high as the other. */
    public boolean isCompatibleWith(Version other) {
        return major == other.major && compare(other) >= 0;
    }

    /** Same major and minor, and this version at least as high as the other. */
    public boolean isEquivalentTo(Version other) {
        return major == other.major && minor == other.minor && compare(other) >= 0;
    }

    public boolean isPerfect(Version other) {
        return other != null && compare(other) == 0;
    }

    public boolean isGreaterThan(Version other) {
        return compare(other) > 0;
    }

    public boolean isGreaterOrEqualTo(Version other) {
        return compare(other) >= 0;
    }

    private int compare(Version other) {
        if (major != other.major)
            return major < other.major ? -1 : 1;
        if (minor != other.minor)
            return minor < other.minor ? -1 : 1;
        if (service != other.service)
            return service < other.service ? -1 : 1;
        // The qualifier is compared as a string, so an empty qualifier sorts below any other, with
        // 1.0.0 below 1.0.0.beta, and "10" sorts below "9".
        return qualifier.compareTo(other.qualifier);
    }

    public boolean equals(Object obj) {
        return (obj instanceof Version) && isPerfect((Version) obj);
    }

    public int hashCode() {
        // Versions for which compare returns 0 have equal fields and therefore the same text,
        // which keeps hashCode consistent with equals.
        return toString().hashCode();
    }

    public String toString() {
        String text = major + "." + minor + "." + service;
        return qualifier.length() == 0 ? text : text + "." + qualifier;
    }
}
