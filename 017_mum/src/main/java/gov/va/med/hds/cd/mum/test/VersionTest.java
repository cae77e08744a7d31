/*
 * Tests Version construction from ints and from dotted strings, with missing numeric parts reading
 * as 0 and a missing qualifier as "". It checks that malformed input throws
 * VersionFormatException, that toString round-trips, and how the compatibility, equivalence,
 * equality and ordering checks treat each component. Each test builds its own values, so the tests
 * share no state.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;

import junit.framework.TestCase;

/**
 * Tests for the Version class.
 *
 */
public class VersionTest extends TestCase {

    /**
     * Constructor for VersionTest.
     * @param name
     */
    public VersionTest(String name) {
        super(name);
    }
    
    /**
     * The three-int constructor leaves the qualifier as the empty string, not null.
     */
    public void testCreateFromInts() {
        Version v = new Version(2, 3, 1);
        assertEquals(2, v.getMajorComponent());
        assertEquals(3, v.getMinorComponent());
        assertEquals(1, v.getServiceComponent());
        assertEquals("", v.getQualifierComponent());
        assertTrue(v.equals(v));
    }

    /**
     * One or two numbers fill the remaining numeric parts with 0. Everything after the third dot,
     * letters and hyphen included, is kept as the qualifier.
     */
    public void testCreateFromString() {
        Version v = new Version("3");
        assertEquals(3, v.getMajorComponent());
        assertEquals(0, v.getMinorComponent());
        assertEquals(0, v.getServiceComponent());
        assertEquals("", v.getQualifierComponent());
        assertTrue(v.equals(v));

        v = new Version("1.9");
        assertEquals(1, v.getMajorComponent());
        assertEquals(9, v.getMinorComponent());
        assertEquals(0, v.getServiceComponent());
        assertEquals("", v.getQualifierComponent());
        assertTrue(v.equals(v));

        v = new Version("1.0.127564");
        assertEquals(1, v.getMajorComponent());
        assertEquals(0, v.getMinorComponent());
        assertEquals(127564, v.getServiceComponent());
        assertEquals("", v.getQualifierComponent());
        assertTrue(v.equals(v));

        v = new Version("3.7.2.build-127J");
        assertEquals(3, v.getMajorComponent());
        assertEquals(7, v.getMinorComponent());
        assertEquals(2, v.getServiceComponent());
        assertEquals("build-127J", v.getQualifierComponent());
        assertTrue(v.equals(v));
    }

    /**
     * Each try makes exactly one component negative. fail runs only if the constructor returns
     * normally, and the expected exception is caught and ignored.
     */
    public void testCreateFromIntsNegativeComponentFailures() {
        try {
            new Version(-2, 3, 1);
            fail("Expected exception for negative major component");
        } catch (VersionFormatException e) {
        }
        try {
            new Version(2, -3, 1);
            fail("Expected exception for negative minor component");
        } catch (VersionFormatException e) {
        }
        try {
            new Version(2, 3, -1);
            fail("Expected exception for negative service component");
        } catch (VersionFormatException e) {
        }
    }

    public void testCreateFromStringEmptyFailures() {
        try {
            // The cast selects the String constructor. Both null and "" must be rejected.
            new Version((String)null);
            fail("Expected exception for empty version");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("");
            fail("Expected exception for empty version");
        } catch (VersionFormatException e) {
        }
    }

    /**
     * An empty component at the start, at the end or between two dots must each throw.
     */
    public void testCreateFromStringDotFailures() {
        try {
            new Version(".34");
            fail("Expected exception for version starting with .");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("34.");
            fail("Expected exception for version ending with .");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("123.34..2354");
            fail("Expected exception for version containg a double .");
        } catch (VersionFormatException e) {
        }
    }

    /**
     * Each case puts the minus sign in a different numeric position, and the qualifier text that
     * follows varies.
     */
    public void testCreateFromStringNegativeComponentFailures() {
        try {
            new Version("-2.34.0.sds");
            fail("Expected exception for negative major component");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("34.-56.234.gfsdf");
            fail("Expected exception for negative minor component");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("543.65.-342.3fdv");
            fail("Expected exception for negative service component");
        } catch (VersionFormatException e) {
        }
    }

    /**
     * One non-numeric character in the major, minor or service position must be enough to reject
     * the string.
     */
    public void testCreateFromStringNonNumericComponentFailures() {
        try {
            new Version("87&.234.35.23");
            fail("Expected exception for non-numeric major component");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("34.sdf.234.gfsdf");
            fail("Expected exception for non-numeric minor component");
        } catch (VersionFormatException e) {
        }
        try {
            new Version("543.65.#235.3fdv");
            fail("Expected exception for non-numeric service component");
        } catch (VersionFormatException e) {
        }
    }

    public void testToString() {
        Version vi = new Version("3.7.2.build-127J");
        // toString must yield text that parses back to an equal Version, qualifier included.
        assertTrue(vi.equals(new Version(vi.toString())));
    }

    /**
     * Against 1.1.3.build-126J, the cases assert the following. A different major fails. A higher
     * minor passes and a lower one fails. With the same minor, a higher service passes and a lower
     * one fails. With the same service, qualifier build-198 passes but build-111J fails.
     */
    public void testCompatibilityComparison() {
        Version v1 = new Version("1.1.3.build-126J");
        Version v2 = new Version("2.0.1.build-17J");
        assertFalse(v2.isCompatibleWith(v1));
        v2 = new Version("1.2.1.build-198");
        assertTrue(v2.isCompatibleWith(v1));
        v2 = new Version("1.0.1.build-198");
        assertFalse(v2.isCompatibleWith(v1));
        v2 = new Version("1.1.7.build-198");
        assertTrue(v2.isCompatibleWith(v1));
        v2 = new Version("1.1.1.build-198");
        assertFalse(v2.isCompatibleWith(v1));
        v2 = new Version("1.1.3.build-198");
        assertTrue(v2.isCompatibleWith(v1));
        v2 = new Version("1.1.3.build-111J");
        assertFalse(v2.isCompatibleWith(v1));
    }

    /**
     * Equivalence requires the same major and minor: 1.2 and 1.0 both fail. Service 5 or 3 passes
     * where service 1 fails. At service 3, build-198 passes and build-12 fails.
     */
    public void testEquivalencyComparison() {
        Version v1 = new Version("1.1.3.build-126J");
        Version v2 = new Version("2.0.1.build-17J");
        assertFalse(v2.isEquivalentTo(v1));
        v2 = new Version("1.2.1.build-198");
        assertFalse(v2.isEquivalentTo(v1));
        v2 = new Version("1.0.1.build-198");
        assertFalse(v2.isEquivalentTo(v1));
        v2 = new Version("1.1.1.build-198");
        assertFalse(v2.isEquivalentTo(v1));
        v2 = new Version("1.1.5.build-198");
        assertTrue(v2.isEquivalentTo(v1));
        v2 = new Version("1.1.3.build-198");
        assertTrue(v2.isEquivalentTo(v1));
        v2 = new Version("1.1.3.build-12");
        assertFalse(v2.isEquivalentTo(v1));
    }

    public void testPerfectEqualityComparison() {
        Version v1 = new Version("3.7.2.build-127J");
        Version v2 = new Version("3.7.2.build-127J");
        // isPerfect holds for identical text and fails when every component differs.
        assertTrue(v1.isPerfect(v2));
        v2 = new Version("2.9.1.build-198");
        assertFalse(v1.isPerfect(v2));
    }

    public void testGreaterThanComparison() {
        Version v1 = new Version("3.7.2.build-127J");
        Version v2 = new Version("3.7.2.build-127J");
        // The comparison is strict, so an identical version is not greater. When the numbers tie,
        // the qualifier decides: 110J is below and 206J is above build-127J.
        assertFalse(v2.isGreaterThan(v1));
        v2 = new Version("3.7.2.build-110J");
        assertFalse(v2.isGreaterThan(v1));
        v2 = new Version("3.7.2.build-206J");
        assertTrue(v2.isGreaterThan(v1));
        v2 = new Version("3.7.1");
        assertFalse(v2.isGreaterThan(v1));
        v2 = new Version("3.7.3");
        // The service number decides before the qualifier, so 3.7.3 with an empty qualifier beats
        // 3.7.2.build-127J. Shorter strings such as 3.8 and 4 compare with their missing parts
        // taken as 0.
        assertTrue(v2.isGreaterThan(v1));
        v2 = new Version("3.6");
        assertFalse(v2.isGreaterThan(v1));
        v2 = new Version("3.8");
        assertTrue(v2.isGreaterThan(v1));
        v2 = new Version("2");
        assertFalse(v2.isGreaterThan(v1));
        v2 = new Version("4");
        assertTrue(v2.isGreaterThan(v1));
    }

    public void testGreaterOrEqualToComparison() {
        Version v1 = new Version("3.7.2.build-127J");
        Version v2 = new Version("3.7.2.build-127J");
        // Unlike the strict test, the identical pair passes here; every other case expects the
        // same result as isGreaterThan.
        assertTrue(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("3.7.2.build-110J");
        assertFalse(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("3.7.2.build-206J");
        assertTrue(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("3.7.1");
        assertFalse(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("3.7.3");
        assertTrue(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("3.6");
        assertFalse(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("3.8");
        assertTrue(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("2");
        assertFalse(v2.isGreaterOrEqualTo(v1));
        v2 = new Version("4");
        assertTrue(v2.isGreaterOrEqualTo(v1));
    }

}
