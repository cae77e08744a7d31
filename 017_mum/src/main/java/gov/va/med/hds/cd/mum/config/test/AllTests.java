/*
 * Gathers thirteen test classes from this package into one JUnit 3 suite so they run together.
 * Each class is wrapped in its own TestSuite, which collects that class's test methods. The static
 * suite() method is the entry point that JUnit runners look for.
 */
package gov.va.med.hds.cd.mum.config.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests 
{
   
   public static Test suite()
   {
      TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.config.test");
      suite.addTest(new TestSuite(ClassDataCacheTest.class));
      suite.addTest(new TestSuite(ClassFileAnalyzerTest.class));
      suite.addTest(new TestSuite(CommandLineUtilityTest.class));
      suite.addTest(new TestSuite(CommandLineUtilityTest2.class));
      suite.addTest(new TestSuite(ConfigPluginTest.class));
      suite.addTest(new TestSuite(ConfigurationTest.class));
      suite.addTest(new TestSuite(DummyConfigFileTests.class));
      suite.addTest(new TestSuite(ErrorTesting.class));
      suite.addTest(new TestSuite(JVMAnalyzerTest.class));
      suite.addTest(new TestSuite(JarFileAnalyzerTest.class));
      suite.addTest(new TestSuite(PluginDependencyTest.class));
      suite.addTest(new TestSuite(PluginLocatorTest.class));
      suite.addTest(new TestSuite(PluginManagerTest.class));
      return suite;
   }
}
