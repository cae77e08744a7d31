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
    static Class libraryTestClass;   
    static Class classLoaderManagerTestClass;    
    static Class linkedClassLoaderTestClass;
    static Class sharedClassLoaderTestClass;

    public static Test suite()
    {
        TestSuite suite = 
            new TestSuite(
                    "Test for gov.va.med.hds.cd.mum.loader.test");
        suite.addTest(new TestSuite(libraryTestClass == null ? 
                (libraryTestClass = 
                   classForName("gov.va.med.hds.cd.mum.loader.test.LibraryTest")) : 
                    libraryTestClass));
                
        suite.addTest(new TestSuite(classLoaderManagerTestClass == null ?
            ( classLoaderManagerTestClass = 
               classForName("gov.va.med.hds.cd.mum.loader.test.ClassLoaderManagerTest")) :
                classLoaderManagerTestClass));

        suite.addTest(new TestSuite(linkedClassLoaderTestClass == null ?
            ( linkedClassLoaderTestClass = 
                classForName("gov.va.med.hds.cd.mum.loader.test.LinkedClassLoaderTest")) :
                    linkedClassLoaderTestClass));

        suite.addTest(new TestSuite(sharedClassLoaderTestClass == null ?
            ( sharedClassLoaderTestClass = 
                classForName("gov.va.med.hds.cd.mum.loader.test.SharedClassLoaderTest")) :
                    sharedClassLoaderTestClass));

        return suite;

    }
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
