/*
 * Starts a test runtime from main by reading plugin descriptors and then settings from resources
 * found through this class, and runs it; the JUnit test method has no body.
 */
package gov.va.med.hds.cd.print.interal.practice.test;

import gov.va.med.hds.cd.runtime.test.TestRuntime;

import junit.framework.TestCase;

/**
 * Runs an integration test for CD Print Practice
 */
public class TestPractice extends TestCase {

	public static final String REGISTRY_RESOURCE = "";

	
	public void testCreate() {
	}
	
	public static void main(String[] args) {
        TestRuntime runtime = new TestRuntime();
        runtime.readPluginDescriptors(TestPractice.class.getResourceAsStream(REGISTRY_RESOURCE));
        // A relative name like this resolves within this class's package.
        runtime.readSettings(TestPractice.class.getResourceAsStream("settings.xml"));
        runtime.run();
    }

}
