/*
 * Checks how PluginDependency matches plugin IDs under each match rule, and how its equality takes
 * the rule and the flag into account. Versions are compared as major, minor and service parts.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import junit.framework.TestCase;

public class PluginDependencyTest extends TestCase {

    private static PluginID id(String id, String version) {
        return PluginID.getPluginID(id, version);
    }

    public void testMatches() {
        // With no rule, any plugin with the same id and a version at or above 1.2.0 matches. So
        // 3.0.0 passes, while 1.1.9 and a different id fail.
        PluginDependency dependency = PluginDependency.getDependency(id("a", "1.2.0"), null, false);
        assertTrue(dependency.satisifiedBy(id("a", "3.0.0")));
        assertFalse(dependency.satisifiedBy(id("a", "1.1.9")));
        assertFalse(dependency.satisifiedBy(id("b", "1.2.0")));
        // Under "compatible", the major version must stay at 1: 1.3.0 passes and 2.0.0 fails.
        dependency = PluginDependency.getDependency(id("a", "1.2.0"), "compatible", true);
        assertTrue(dependency.satisifiedBy(id("a", "1.3.0")));
        assertFalse(dependency.satisifiedBy(id("a", "2.0.0")));
        // Under "equivalent", major and minor must both stay 1.2: 1.2.5 passes and 1.3.0 fails.
        dependency = PluginDependency.getDependency(id("a", "1.2.0"), "equivalent", true);
        assertTrue(dependency.satisifiedBy(id("a", "1.2.5")));
        assertFalse(dependency.satisifiedBy(id("a", "1.3.0")));
        // Under "perfect", only exactly 1.2.0 matches.
        dependency = PluginDependency.getDependency(id("a", "1.2.0"), "perfect", true);
        assertTrue(dependency.satisifiedBy(id("a", "1.2.0")));
        assertFalse(dependency.satisifiedBy(id("a", "1.2.1")));
    }

    public void testEquals() {
        // Equality requires the same id, version, rule and flag. Changing either the flag or the
        // rule alone makes the dependencies unequal.
        PluginDependency dependency = PluginDependency.getDependency(id("a", "1.2.0"), "compatible", true);
        assertEquals(dependency, PluginDependency.getDependency(id("a", "1.2.0"), "compatible", true));
        assertFalse(dependency.equals(PluginDependency.getDependency(id("a", "1.2.0"), "compatible", false)));
        assertFalse(dependency.equals(PluginDependency.getDependency(id("a", "1.2.0"), "perfect", true)));
    }
}
