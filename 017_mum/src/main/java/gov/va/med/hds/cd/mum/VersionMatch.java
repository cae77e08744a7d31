package gov.va.med.hds.cd.mum;

/**
 * How a required version is matched by an available one (flyweight, named as in manifests).
 */
public class VersionMatch {

    public static final VersionMatch GREATER_OR_EQUAL = new VersionMatch("greaterOrEqual");
    public static final VersionMatch COMPATIBLE = new VersionMatch("compatible");
    public static final VersionMatch EQUIVALENT = new VersionMatch("equivalent");
    public static final VersionMatch PERFECT = new VersionMatch("perfect");

    private static final VersionMatch[] MATCHES = { GREATER_OR_EQUAL, COMPATIBLE, EQUIVALENT, PERFECT };

    private String name;

    private VersionMatch(String name) {
        this.name = name;
    }

    /**
     * Returns the match of that name; null or an empty name gives GREATER_OR_EQUAL.
     * @throws VersionFormatException for an unknown name
     */
    public static VersionMatch getVersionMatch(String name) {
        if (name == null || name.length() == 0)
            return GREATER_OR_EQUAL;
        for (int i = 0; i < MATCHES.length; i++) {
            if (MATCHES[i].name.equals(name))
                return MATCHES[i];
        }
        throw new VersionFormatException("Unknown version match: " + name);
    }

    /** Whether the available version satisfies the required one under this match. */
    public boolean isSatisfiedBy(Version required, Version available) {
        if (this == PERFECT)
            return available.isPerfect(required);
        if (this == EQUIVALENT)
            return available.isEquivalentTo(required);
        if (this == COMPATIBLE)
            return available.isCompatibleWith(required);
        return available.isGreaterOrEqualTo(required);
    }

    public String toString() {
        return name;
    }
}
