package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.ISecurity;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Run all JUnit tests for querytool.itest.
 */
public class AllTests {

    /**
     * Set by oneTimeSetUp and used by oneTimeTearDown. It is static because both run from static
     * methods and share one login for the whole suite.
     */
    private static ISecurity securityPlugin = null;

    // Lazily resolved test classes
    static Class allTestsClass;
    /**
     * Each field caches its Class after the first loadClass call. Later uses of the same field
     * skip the Class.forName lookup.
     */
    static Class dateRangePanelTestClass;
    static Class htmlSelectionModelFactoryTestClass;
    static Class mClinicRefDAOTestClass;
    static Class mClinicianListDAOFactoryTestClass;
    static Class mConstraintDAOTestClass;
    static Class mDisplayFieldListDAOTestClass;
    static Class mDisplayGroupTreeDAOTestClass;
    static Class mDocClassRefDAOTestClass;
    static Class mDocDetailDAOTestClass;
    static Class mDocStatusListDAOTestClass;
    static Class mDocTitleRefDAOTestClass;
    static Class mFieldDefnDAOTestClass;
    static Class mHepCRegistryAccessDAOTestClass;
    static Class mNameListDAOTestClass;
    static Class mOrderDetailDAOTestClass;
    static Class mOrderItemListDAOFactoryTestClass;
    static Class mOrderItemRefDAOTestClass;
    static Class mOrderSetRefDAOTestClass;
    static Class mOrderSigStatusListDAOTestClass;
    static Class mOrderStatusListDAOTestClass;
    static Class mPatDetailDAOTestClass;
    static Class mProcedureListDAOFactoryTestClass;
    static Class mQueryDAOTestClass;
    static Class mRegistryRefDAOTestClass;
    static Class mSpecialtyRefDAOTestClass;
    static Class mTeamRefDAOTestClass;
    static Class mWardRefDAOTestClass;
    static Class predefinedQueryListDAOTestClass;
    static Class queryPanelFactoryJFCTestClass;
    static Class typeFactoryTestClass;
    static Class userQueryListDAOTestClass;
    static Class abstractQueryListTestClass;
    static Class queryUtilTestClass;
    static Class combinedQueryCollectionTestClass;
    static Class runSetupDAOTestClass;
    static Class runMainIterationTestClass;
    static Class completeQueryDataDAOTestClass;
    static Class queryToolTestClass;
    static Class editorFactoryFactoryTestClass;
    static Class consultServiceAllDAOTestClass;
    static Class availableColumnListTestClass;
    static Class sampleTableModelTestClass;
    static Class availableColumnsListTestClass;
    static Class queryExecuteMainTestClass;
    static Class selectAndEditTestClass;
    static Class sensitiveReviewTestClass;
    static Class viewCompleteStateTestClass;
    
    public static void main(String[] arg) {
        TestRunner.run(allTestsClass == null ? (allTestsClass = loadClass("gov.va.med.hds.querytool.itest.AllTests")) : allTestsClass);
    }

	/**
	 * Build the TestSuite, wrapped in a TestSetup which handles the
	 * initialization/shutdown of the runtime
	 */
	public static Test suite() {
        // Tests run in the order they are added below, all against the one runtime and login
        // created in oneTimeSetUp. Nothing is reset between test classes.
        TestSuite suite = new TestSuite(
                "Test for gov.va.med.hds.querytool.itest"); //$NON-NLS-1$
        suite.addTest(new TestSuite(dateRangePanelTestClass == null ? (dateRangePanelTestClass = loadClass("gov.va.med.hds.querytool.itest.DateRangePanelTest")) : dateRangePanelTestClass));
        suite.addTest(new TestSuite(htmlSelectionModelFactoryTestClass == null ? (htmlSelectionModelFactoryTestClass = loadClass("gov.va.med.hds.querytool.itest.HTMLSelectionModelFactoryTest")) : htmlSelectionModelFactoryTestClass)); //$JUnit-BEGIN$
		suite.addTest(new TestSuite(mClinicRefDAOTestClass == null ? (mClinicRefDAOTestClass = loadClass("gov.va.med.hds.querytool.itest.MClinicRefDAOTest")) : mClinicRefDAOTestClass));
        suite.addTest(new TestSuite(mClinicianListDAOFactoryTestClass == null ? (mClinicianListDAOFactoryTestClass = loadClass("gov.va.med.hds.querytool.itest.MClinicianListDAOFactoryTest")) : mClinicianListDAOFactoryTestClass));
        suite.addTest(new TestSuite(mConstraintDAOTestClass == null ? (mConstraintDAOTestClass = loadClass("gov.va.med.hds.querytool.itest.MConstraintDAOTest")) : mConstraintDAOTestClass));
        suite.addTest(new TestSuite(mDisplayFieldListDAOTestClass == null ? (mDisplayFieldListDAOTestClass = loadClass("gov.va.med.hds.querytool.itest.MDisplayFieldListDAOTest")) : mDisplayFieldListDAOTestClass));
        suite.addTest(new TestSuite(mDisplayGroupTreeDAOTestClass == null ? (mDisplayGroupTreeDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MDisplayGroupTreeDAOTest")) : mDisplayGroupTreeDAOTestClass));
        suite.addTest(new TestSuite(mDocClassRefDAOTestClass == null ? (mDocClassRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MDocClassRefDAOTest")) : mDocClassRefDAOTestClass));
        suite.addTest(new TestSuite(mDocDetailDAOTestClass == null ? (mDocDetailDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MDocDetailDAOTest")) : mDocDetailDAOTestClass));
        suite.addTest(new TestSuite(mDocStatusListDAOTestClass == null ? (mDocStatusListDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MDocStatusListDAOTest")) : mDocStatusListDAOTestClass));
        suite.addTest(new TestSuite(mDocTitleRefDAOTestClass == null ? (mDocTitleRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MDocTitleRefDAOTest")) : mDocTitleRefDAOTestClass));
        suite.addTest(new TestSuite(mFieldDefnDAOTestClass == null ? (mFieldDefnDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MFieldDefnDAOTest")) : mFieldDefnDAOTestClass));
        suite.addTest(new TestSuite(mHepCRegistryAccessDAOTestClass == null ? (mHepCRegistryAccessDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MHepCRegistryAccessDAOTest")) : mHepCRegistryAccessDAOTestClass));
        suite.addTest(new TestSuite(mNameListDAOTestClass == null ? (mNameListDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MNameListDAOTest")) : mNameListDAOTestClass));
        suite.addTest(new TestSuite(mOrderDetailDAOTestClass == null ? (mOrderDetailDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MOrderDetailDAOTest")) : mOrderDetailDAOTestClass));
        suite.addTest(new TestSuite(mOrderItemListDAOFactoryTestClass == null ? (mOrderItemListDAOFactoryTestClass= loadClass("gov.va.med.hds.querytool.itest.MOrderItemListDAOFactoryTest")) : mOrderItemListDAOFactoryTestClass));
        suite.addTest(new TestSuite(mOrderItemRefDAOTestClass == null ? (mOrderItemRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MOrderItemRefDAOTest")) : mOrderItemRefDAOTestClass));
        suite.addTest(new TestSuite(mOrderSetRefDAOTestClass == null ? (mOrderSetRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MOrderSetRefDAOTest")) : mOrderSetRefDAOTestClass));
        suite.addTest(new TestSuite(mOrderSigStatusListDAOTestClass == null ? (mOrderSigStatusListDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MOrderSigStatusListDAOTest")) : mOrderSigStatusListDAOTestClass));
        suite.addTest(new TestSuite(mOrderStatusListDAOTestClass == null ? (mOrderStatusListDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MOrderStatusListDAOTest")) : mOrderStatusListDAOTestClass));
        suite.addTest(new TestSuite(mPatDetailDAOTestClass == null ? (mPatDetailDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MPatDetailDAOTest")) : mPatDetailDAOTestClass));
        suite.addTest(new TestSuite(mProcedureListDAOFactoryTestClass == null ? (mProcedureListDAOFactoryTestClass= loadClass("gov.va.med.hds.querytool.itest.MProcedureListDAOFactoryTest")) : mProcedureListDAOFactoryTestClass));
        suite.addTest(new TestSuite(mQueryDAOTestClass == null ? (mQueryDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MQueryDAOTest")) : mQueryDAOTestClass));
        suite.addTest(new TestSuite(mRegistryRefDAOTestClass == null ? (mRegistryRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MRegistryRefDAOTest")) : mRegistryRefDAOTestClass));
        suite.addTest(new TestSuite(mSpecialtyRefDAOTestClass == null ? (mSpecialtyRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MSpecialtyRefDAOTest")) : mSpecialtyRefDAOTestClass));
        suite.addTest(new TestSuite(mTeamRefDAOTestClass == null ? (mTeamRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MTeamRefDAOTest")) : mTeamRefDAOTestClass));
        suite.addTest(new TestSuite(mWardRefDAOTestClass == null ? (mWardRefDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.MWardRefDAOTest")) : mWardRefDAOTestClass));
        suite.addTest(new TestSuite(predefinedQueryListDAOTestClass == null ? (predefinedQueryListDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.PredefinedQueryListDAOTest")) : predefinedQueryListDAOTestClass));
        suite.addTest(new TestSuite(queryPanelFactoryJFCTestClass == null ? (queryPanelFactoryJFCTestClass= loadClass("gov.va.med.hds.querytool.itest.QueryPanelFactoryJFCTest")) : queryPanelFactoryJFCTestClass));
		suite.addTest(new TestSuite(typeFactoryTestClass == null ? (typeFactoryTestClass= loadClass("gov.va.med.hds.querytool.itest.TypeFactoryTest")) : typeFactoryTestClass));
        suite.addTest(new TestSuite(userQueryListDAOTestClass == null ? (userQueryListDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.UserQueryListDAOTest")) : userQueryListDAOTestClass));
        suite.addTest(new TestSuite(abstractQueryListTestClass == null ? (abstractQueryListTestClass= loadClass("gov.va.med.hds.querytool.itest.AbstractQueryListTest")) : abstractQueryListTestClass));
        suite.addTest(new TestSuite(queryUtilTestClass == null ? (queryUtilTestClass= loadClass("gov.va.med.hds.querytool.itest.QueryUtilTest")) : queryUtilTestClass));
        suite.addTest(new TestSuite(combinedQueryCollectionTestClass == null ? (combinedQueryCollectionTestClass= loadClass("gov.va.med.hds.querytool.itest.CombinedQueryCollectionTest")) : combinedQueryCollectionTestClass));        
        suite.addTest(new TestSuite(runSetupDAOTestClass == null ? (runSetupDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.RunSetupDAOTest")) : runSetupDAOTestClass));
		suite.addTest(new TestSuite(runMainIterationTestClass == null ? (runMainIterationTestClass= loadClass("gov.va.med.hds.querytool.itest.RunMainIterationTest")) : runMainIterationTestClass));
		suite.addTest(new TestSuite(completeQueryDataDAOTestClass == null ? (completeQueryDataDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.CompleteQueryDataDAOTest")) : completeQueryDataDAOTestClass));
		suite.addTest(new TestSuite(queryToolTestClass == null ? (queryToolTestClass= loadClass("gov.va.med.hds.querytool.itest.QueryToolTest")) : queryToolTestClass));
        suite.addTest(new TestSuite(editorFactoryFactoryTestClass == null ? (editorFactoryFactoryTestClass= loadClass("gov.va.med.hds.querytool.itest.EditorFactoryFactoryTest")) : editorFactoryFactoryTestClass));
        suite.addTest(new TestSuite(consultServiceAllDAOTestClass == null ? (consultServiceAllDAOTestClass= loadClass("gov.va.med.hds.querytool.itest.ConsultServiceAllDAOTest")) : consultServiceAllDAOTestClass));
        suite.addTest(new TestSuite(availableColumnListTestClass == null ? (availableColumnListTestClass= loadClass("gov.va.med.hds.querytool.itest.AvailableColumnListTest")) : availableColumnListTestClass));
        suite.addTest(new TestSuite(sampleTableModelTestClass == null ? (sampleTableModelTestClass= loadClass("gov.va.med.hds.querytool.itest.SampleTableModelTest")) : sampleTableModelTestClass));
        suite.addTest(new TestSuite(availableColumnsListTestClass == null ? (availableColumnsListTestClass= loadClass("gov.va.med.hds.querytool.itest.AvailableColumnsListTest")) : availableColumnsListTestClass));
        suite.addTest(new TestSuite(queryExecuteMainTestClass == null ? (queryExecuteMainTestClass= loadClass("gov.va.med.hds.querytool.itest.QueryExecuteMainTest")) : queryExecuteMainTestClass));
        suite.addTest(new TestSuite(selectAndEditTestClass == null ? (selectAndEditTestClass= loadClass("gov.va.med.hds.querytool.itest.SelectAndEditTest")) : selectAndEditTestClass));
        suite.addTest(new TestSuite(sensitiveReviewTestClass == null ? (sensitiveReviewTestClass= loadClass("gov.va.med.hds.querytool.itest.SensitiveReviewTest")) : sensitiveReviewTestClass));
        suite.addTest(new TestSuite(viewCompleteStateTestClass == null ? (viewCompleteStateTestClass= loadClass("gov.va.med.hds.querytool.itest.ViewCompleteStateTest")) : viewCompleteStateTestClass));
		
        //$JUnit-END$
        
        TestSetup wrapper = new TestSetup(suite){
            
            /**
             * Bring up the runtime once before the whole suite and bring it
             * down again afterwards.
             */
            protected void setUp() throws Exception, ConnectionFailedException {                
                // TestSetup calls this once, before the first test of the wrapped suite, not
                // before each test.
                oneTimeSetUp();
            }

            // Runs once after the last test of the wrapped suite. If setUp threw, JUnit does not
            // call this.
            protected void tearDown() throws Exception, SecurityException {
                oneTimeTearDown();                
            }
        };
		// Callers must run the returned wrapper, not the inner suite. Running the inner suite
		// alone skips oneTimeSetUp and oneTimeTearDown.
		return wrapper;
	}
    
    /**
     * Preconditions for the tests: the runtime is built from registry.xml and CacheSettings.xml,
     * published through IntegrationTestRuntimeContextHolder, and the security plugin is logged in.
     * A failure at any step propagates out of setUp, and no test in the suite runs.
     */
    public static void oneTimeSetUp() throws Exception, ConnectionFailedException {
        TestRuntime testRuntime = new TestRuntime();
        // getResourceAsStream with a bare name resolves relative to the package of AllTests, so
        // registry.xml and CacheSettings.xml must sit beside this class on the classpath.
        testRuntime.readPluginDescriptors((allTestsClass == null ? (allTestsClass = loadClass("gov.va.med.hds.querytool.itest.AllTests")) : allTestsClass).getResourceAsStream("registry.xml"));
        testRuntime.readSettings((allTestsClass == null ? (allTestsClass = loadClass("gov.va.med.hds.querytool.itest.AllTests")) : allTestsClass).getResourceAsStream("CacheSettings.xml"));
        // oneTimeTearDown reads the runtime back from this holder rather than from a local, so it
        // must be set here before any test runs.
        IntegrationTestRuntimeContextHolder.setInstance(testRuntime);

        //Bring the security up.
        securityPlugin = (ISecurity) testRuntime.getPluginInstance("gov.va.med.hds.cd.security");
        // securityPlugin stays null until this point. oneTimeTearDown calls logout on it, so it is
        // only valid after oneTimeSetUp has got this far.
        securityPlugin.login();    
    }
    
    /**
     * Undoes oneTimeSetUp in reverse order: log out first, then shut the runtime down. It requires
     * a completed oneTimeSetUp, or securityPlugin is still null.
     */
    public static void oneTimeTearDown() throws SecurityException, Exception {
        //shutdown resources
        securityPlugin.logout();
        // The holder's instance must be a Runtime for this cast to succeed, or a
        // ClassCastException is thrown.
        gov.va.med.hds.cd.runtime.internal.Runtime runtime = (gov.va.med.hds.cd.runtime.internal.Runtime) IntegrationTestRuntimeContextHolder.getInstance();
        runtime.shutdown();
    }

    /**
     * Turns a missing test class into NoClassDefFoundError, an unchecked Error, so suite() and the
     * lazy lookups need not declare ClassNotFoundException. A misspelt or removed test class
     * aborts building the whole suite instead of showing up as one failed test.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
