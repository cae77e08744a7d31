/*
 * Checks that a locator made by ConfigPluginLocatorFactory fails with the expected
 * PluginLocatorException message when its root is null or is a directory that does not exist.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import java.io.File;
import junit.framework.TestCase;

public class PluginLocatorTest extends TestCase {

    /**
     * Expects createDistributionPlugins to throw, and compares the exception message exactly.
     */
    private void assertLocatorError(File root, String message) {
        try {
            ConfigPluginLocatorFactory.newConfigPluginLocator(root, null).createDistributionPlugins(new ListMap());
            fail("Should have thrown PluginLocatorException");
        } catch (PluginLocatorException e) {
            assertEquals(message, e.getMessage());
        }
    }

    public void testErrors() {
        assertLocatorError(null, "PluginLocator object has not been propertly intiailized");
        // A name under the temp directory that the test expects not to exist, so no plugins
        // directory can be found.
        assertLocatorError(new File(System.getProperty("java.io.tmpdir"), "no such gold dir"),
                "plugins directory not found");
    }
}
