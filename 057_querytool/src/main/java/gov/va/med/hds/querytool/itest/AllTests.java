/*
 * Builds one JUnit suite of the querytool integration test classes and wraps it in a TestSetup, so
 * a shared test runtime is started once before every test and stopped once after all of them.
 * oneTimeSetUp builds a TestRuntime from registry.xml and CacheSettings.xml, publishes it through
 * IntegrationTestRuntimeContextHolder, then logs in through the security plugin, whose reference
 * is kept in a static field. oneTimeTearDown reverses this: it logs out first, then shuts down the
 * runtime read back from the holder. Setup must run before teardown, because teardown uses the
 * field and holder that setup fills.
 */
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
     * Assigned only by oneTimeSetUp and read by oneTimeTearDown; it stays null until setup has
     * run, so teardown called first would fail at the logout call.
     */
    private static ISecurity securityPlugin = null;
    
    public static void main(String[] arg) {
        // TestRunner finds the static suite() method, so main runs the wrapped suite, including
        // the one-time setup and teardown.
        TestRunner.run(AllTests.class);
    }

	/**
	 * Build the TestSuite, wrapped in a TestSetup which handles the
	 * initialization/shutdown of the runtime
	 */
	public static Test suite() {
        // Tests run in the order they are added, and all of them share the single runtime and
        // login set up by the wrapper below.
        TestSuite suite = new TestSuite(
                "Test for gov.va.med.hds.querytool.itest"); //$NON-NLS-1$
        suite.addTest(new TestSuite(DateRangePanelTest.class));
        suite.addTest(new TestSuite(HTMLSelectionModelFactoryTest.class)); //$JUnit-BEGIN$
		suite.addTest(new TestSuite(MClinicRefDAOTest.class));
        suite.addTest(new TestSuite(MClinicianListDAOFactoryTest.class));
        suite.addTest(new TestSuite(MConstraintDAOTest.class));
        suite.addTest(new TestSuite(MDisplayFieldListDAOTest.class));
        suite.addTest(new TestSuite(MDisplayGroupTreeDAOTest.class));
        suite.addTest(new TestSuite(MDocClassRefDAOTest.class));
        suite.addTest(new TestSuite(MDocDetailDAOTest.class));
        suite.addTest(new TestSuite(MDocStatusListDAOTest.class));
        suite.addTest(new TestSuite(MDocTitleRefDAOTest.class));
        suite.addTest(new TestSuite(MFieldDefnDAOTest.class));
        suite.addTest(new TestSuite(MHepCRegistryAccessDAOTest.class));
        suite.addTest(new TestSuite(MNameListDAOTest.class));
        suite.addTest(new TestSuite(MOrderDetailDAOTest.class));
        suite.addTest(new TestSuite(MOrderItemListDAOFactoryTest.class));
        suite.addTest(new TestSuite(MOrderItemRefDAOTest.class));
        suite.addTest(new TestSuite(MOrderSetRefDAOTest.class));
        suite.addTest(new TestSuite(MOrderSigStatusListDAOTest.class));
        suite.addTest(new TestSuite(MOrderStatusListDAOTest.class));
        suite.addTest(new TestSuite(MPatDetailDAOTest.class));
        suite.addTest(new TestSuite(MProcedureListDAOFactoryTest.class));
        suite.addTest(new TestSuite(MQueryDAOTest.class));
        suite.addTest(new TestSuite(MRegistryRefDAOTest.class));
        suite.addTest(new TestSuite(MSpecialtyRefDAOTest.class));
        suite.addTest(new TestSuite(MTeamRefDAOTest.class));
        suite.addTest(new TestSuite(MWardRefDAOTest.class));
        suite.addTest(new TestSuite(PredefinedQueryListDAOTest.class));
        suite.addTest(new TestSuite(QueryPanelFactoryJFCTest.class));
		suite.addTest(new TestSuite(TypeFactoryTest.class));
        suite.addTest(new TestSuite(UserQueryListDAOTest.class));
        suite.addTest(new TestSuite(AbstractQueryListTest.class));
        suite.addTest(new TestSuite(QueryUtilTest.class));
        suite.addTest(new TestSuite(CombinedQueryCollectionTest.class));        
        suite.addTest(new TestSuite(RunSetupDAOTest.class));
		suite.addTest(new TestSuite(RunMainIterationTest.class));
		suite.addTest(new TestSuite(CompleteQueryDataDAOTest.class));
		suite.addTest(new TestSuite(QueryToolTest.class));
        suite.addTest(new TestSuite(EditorFactoryFactoryTest.class));
        suite.addTest(new TestSuite(ConsultServiceAllDAOTest.class));
        suite.addTest(new TestSuite(AvailableColumnListTest.class));
        suite.addTest(new TestSuite(SampleTableModelTest.class));
        suite.addTest(new TestSuite(AvailableColumnsListTest.class));
        suite.addTest(new TestSuite(QueryExecuteMainTest.class));
        suite.addTest(new TestSuite(SelectAndEditTest.class));
        suite.addTest(new TestSuite(SensitiveReviewTest.class));
        suite.addTest(new TestSuite(ViewCompleteStateTest.class));
		
        //$JUnit-END$
        
        TestSetup wrapper = new TestSetup(suite){
            
            /**
             * Bring up the runtime once before the whole suite and bring it
             * down again afterwards.
             */
            protected void setUp() throws Exception, ConnectionFailedException {                
                // TestSetup calls this once before the whole wrapped suite, not before each test
                // method.
                oneTimeSetUp();
            }

            // Called once after the last test of the wrapped suite has run.
            protected void tearDown() throws Exception, SecurityException {
                oneTimeTearDown();                
            }
        };
		// The one-time setup and teardown happen only because the wrapper, not the bare suite, is
		// returned.
		return wrapper;
	}
    
    public static void oneTimeSetUp() throws Exception, ConnectionFailedException {
        TestRuntime testRuntime = new TestRuntime();
        // getResourceAsStream resolves these relative names against this class's package, so both
        // XML files must sit in that package on the classpath.
        testRuntime.readPluginDescriptors(AllTests.class.getResourceAsStream("registry.xml"));
        testRuntime.readSettings(AllTests.class.getResourceAsStream("CacheSettings.xml"));
        // Registering the runtime here lets the tests and oneTimeTearDown reach it; teardown reads
        // it back from the holder instead of keeping its own reference.
        IntegrationTestRuntimeContextHolder.setInstance(testRuntime);

        //Bring the security up.
        securityPlugin = (ISecurity) testRuntime.getPluginInstance("gov.va.med.hds.cd.security");
        // Login is the last setup step, so it happens only after the runtime is configured and
        // registered.
        securityPlugin.login();    
    }
    
    public static void oneTimeTearDown() throws SecurityException, Exception {
        //shutdown resources
        securityPlugin.logout();
        // Setup stored a TestRuntime, which is cast here to the internal Runtime class to reach
        // shutdown; if it were not such a Runtime, this line would throw a ClassCastException.
        gov.va.med.hds.cd.runtime.internal.Runtime runtime = (gov.va.med.hds.cd.runtime.internal.Runtime) IntegrationTestRuntimeContextHolder.getInstance();
        // Shutdown comes after logout, so the security plugin is still running when its session is
        // closed.
        runtime.shutdown();
    }

}
