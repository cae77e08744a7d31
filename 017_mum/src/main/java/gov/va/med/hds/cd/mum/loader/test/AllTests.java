package gov.va.med.hds.cd.mum.loader.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <p>
 * Title: AllTests
 * </p>
 * 
 * <p>
 * Description: Run all junit tests for the package
 * gov.va.med.hds.cd.mum.loader.test
 * </p>
 * 
 */
public class AllTests
{

    public static Test suite()
    {
        TestSuite suite = 
            new TestSuite(
                    "Test for gov.va.med.hds.cd.mum.loader.test");
        suite.addTest(new TestSuite(LibraryTest.class));
                
        suite.addTest(new TestSuite(ClassLoaderManagerTest.class));

        suite.addTest(new TestSuite(LinkedClassLoaderTest.class));

        suite.addTest(new TestSuite(SharedClassLoaderTest.class));

        return suite;

    }
}
