/*
 * Holds the names of the classes in the test plugins, grouped by plugin, and assertions that a
 * class loader can or cannot load given names. Rows 0 to 3 of CLASSES, PUBLISHED and NON_PUBLISHED
 * line up with the plugin positions in ClassLoaderManagerTest's specs. Failure messages name the
 * loader through the owning test's getLoaderName, so the constructor accepts only a tester that
 * implements IClassLoaderTest.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.test.TestUtils;

import junit.framework.TestCase;

/**
 * <p>
 * Title: ClassLoaderUtils
 * </p>
 * 
 * <p>
 * Description: Utility class for testing purposes. Contains information
 * about the classes in the tests plugins directories
 * </p>
 * 
 * <p>
 */
public class ClassLoaderUtils extends TestUtils 
{
    /** Fully qualified class names */
    private static String dpc    = "DefaultPkgCls";
    /**
     * Class names used to build the tables below; the package part places each class in plugin
     * one, two or three.
     */
    private static String ctc1   = "mumtest.plugin.one.TestClassOne";
    private static String ctc2   = "mumtest.plugin.one.TestClassTwo";
    private static String ctc3   = "mumtest.plugin.one.TestClassThree";
    private static String ctc4   = "mumtest.plugin.one.TestClassFour";
    private static String cpi1   = "mumtest.plugin.one.published.PublicInterfaceOne";
    private static String cpc1   = "mumtest.plugin.one.published.PublicClassOne";
    private static String cpc2   = "mumtest.plugin.one.published.PublicClassTwo";
    private static String ctsc   = "mumtest.plugin.one.TestStartupClass"; 
    private static String ctac   = "mumtest.plugin.one.TestApplicationClass";
    private static String ctc7   = "mumtest.plugin.two.TestClassSeven";
    private static String ciad   = "mumtest.plugin.two.whatever.IAppDescendant";
    private static String ctc5   = "mumtest.plugin.three.TestClassFive";
    private static String ctc6   = "mumtest.plugin.three.TestClassSix";
    private static String cti1   = "mumtest.plugin.three.TestInterfaceOne";
    private static String cti2   = "mumtest.plugin.three.TestInterfaceTwo";
    private static String cisd   = "mumtest.plugin.three.IStartupDescendant";
    private static String capp   = "mumtest.plugin.three.Application";
    
    /** Test plugin resources */
    public static String resourceOne = "mumtest/plugin/one/resources/test.xml";

    /** Test plugin classes */
    public static final String[][] CLASSES = new String[][] 
    {   
      { ctc1, ctc2, ctc3, ctc4, cpi1, cpc1, cpc2, ctsc, ctac},
      { ctc7, ciad},
      { dpc, ctc5, ctc6, cti1, cti2, cisd, capp},
      {}
    };
    
    /**
     * Classes another plugin is expected to reach through plugin i. For rows 0 and 1, PUBLISHED
     * and NON_PUBLISHED together equal the CLASSES row: row 0 has 4 + 5 = 9 names and row 1 has 1
     * + 1. Row 2 is fully published.
     */
    public static final String[][] PUBLISHED = new String[][] 
    {   
      { cpc1, cpc2, ctac, ctc3},
      { ctc7},
      { dpc, ctc5, ctc6, cti1, cti2, cisd, capp},
      {}
    };

    /**
     * Classes of plugin i that another plugin must not be able to load.
     */
    public static final String[][] NON_PUBLISHED = new String[][] 
    {   
      { ctc1, ctc2, ctc4, cpi1, ctsc},
      { ciad},
      {},
      {}
    };
    
    /**
     * Kept so that failure messages can call getLoaderName through an IClassLoaderTest cast.
     */
    private TestCase tester;
    
    public ClassLoaderUtils(TestCase tester) {
        super(tester);
        // Rejects testers that do not implement IClassLoaderTest, which keeps the later casts from
        // failing.
        if(!(tester instanceof IClassLoaderTest)) 
            throw new IllegalArgumentException();

        this.tester = tester;
    }

    /**
     * Passes only when loadClass throws ClassNotFoundException; any returned class counts as a
     * failure, and other exceptions propagate to the test.
     */
    public void assertNoClass(ClassLoader loader, String name)
    {
        boolean fail;
        try
        {
            loader.loadClass(name);
            fail = true;      
        }
        catch(ClassNotFoundException e) 
        {
            fail = false;
        }
        
        if(fail)
            TestCase.fail(((IClassLoaderTest)tester).getLoaderName(loader) + 
                    " should not have found class "+name);
    }

    public void assertClass(ClassLoader loader, String name)
    {
        boolean fail = false;
        try
        {
            // A null result is treated as a failure, like a missing class.
            fail = loader.loadClass(name) == null;
        }catch(ClassNotFoundException e) 
        {
            fail = true;
        }
        
        if(fail)
            TestCase.fail(((IClassLoaderTest)tester).getLoaderName(loader) + 
                    " should have had class "+name);
    }

    public void assertClasses(ClassLoader loader, String[] classList)
    {
        // Stops at the first missing class, since TestCase.fail throws; an empty list passes with
        // no checks.
        for(int i = 0; i < classList.length; i++) {
            assertClass(loader, classList[i]);
        }
    }

    public void assertNoClasses(ClassLoader loader, String[] classList)
    {
        for(int i = 0; i < classList.length; i++) {
            assertNoClass(loader, classList[i]);
        }
    }

}
