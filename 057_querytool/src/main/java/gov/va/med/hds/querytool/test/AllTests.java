/*
 * Collects the query tool's unit test classes, plus one class from the itest package, into a
 * single JUnit 3 suite. It then appends the suites built by the AllTests classes of the types, ui
 * and ui.types test packages. The suite can be run from main with the text runner, or picked up by
 * any JUnit runner through the static suite() method.
 */
package gov.va.med.hds.querytool.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static void main(String[] args) {
        // The text runner looks up the static suite() method on this class and runs whatever it
        // returns, so main covers every nested suite too.
        junit.textui.TestRunner.run(AllTests.class);
    }

    /**
     * Builds one suite from the classes below. Tests run in the order they are added.
     */
    public static Test suite() {
        TestSuite suite;
    	// This name is only the label shown by runners; it does not limit which tests are added.
    	suite = new TestSuite("Test for gov.va.med.hds.querytool.tests");
        //$JUnit-BEGIN$
    	suite.addTest(new TestSuite(ConstraintTest.class));
    	// Each new TestSuite(SomeTest.class) builds one test per public testXxx method of that
    	// class.
    	suite.addTest(new TestSuite(CriteriaItemTest.class));
    	suite.addTest(new TestSuite(DisplayFieldListTest.class));
    	suite.addTest(new TestSuite(DisplayFieldTest.class));
    	suite.addTest(new TestSuite(HTMLSelectionModelTest.class));
    	suite.addTest(new TestSuite(HTMLTest.class));
    	suite.addTest(new TestSuite(MDatetimeTest.class));
    	suite.addTest(new TestSuite(MockMBufferListDAOTest.class));
    	suite.addTest(new TestSuite(MockMClinicianListDAOFactoryTest.class));
    	suite.addTest(new TestSuite(MockMConstraintDAOTest.class));
    	suite.addTest(new TestSuite(MockMDisplayFieldListDAOTest.class));
    	suite.addTest(new TestSuite(MockMDisplayGroupTreeDAOTest.class));
    	suite.addTest(new TestSuite(MockMDocClassRefDAOTest.class));
    	suite.addTest(new TestSuite(MockMDocStatusListDAOTest.class));
    	suite.addTest(new TestSuite(MockMNameListDAOTest.class));
    	suite.addTest(new TestSuite(MockMOrderSigStatusListDAOTest.class));
    	suite.addTest(new TestSuite(MockMOrderStatusListDAOTest.class));
    	suite.addTest(new TestSuite(MockMQueryDAOTest.class));
    	suite.addTest(new TestSuite(QueryIDTest.class));
    	suite.addTest(new TestSuite(QueryTest.class));
    	suite.addTest(new TestSuite(DateRangeTest.class));
        suite.addTest(new TestSuite(ColumnListModelTest.class));
        suite.addTest(new TestSuite(QueryListItemTest.class));
        // Unlike every other entry, this class is in the itest package.
        suite.addTest(new TestSuite(gov.va.med.hds.querytool.itest.AbstractQueryListTest.class));
    	suite.addTest(new TestSuite(EventToStateFactoryTest.class));
    	suite.addTest(new TestSuite(SaveResultsTest.class));
    	suite.addTest(new TestSuite(RunQueryTest.class));
        suite.addTest(new TestSuite(SensitiveDataModelTest.class));
        suite.addTest(new TestSuite(SensitiveListTest.class));
        suite.addTest(new TestSuite(StateFactoryTest.class));

        //$JUnit-END$
        suite.addTest(gov.va.med.hds.querytool.types.test.AllTests.suite());
        // The nested AllTests suites are added last, so their tests run after every test class
        // listed above.
        suite.addTest(gov.va.med.hds.querytool.ui.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.ui.types.test.AllTests.suite());
        // The returned suite is a new object on each call, so callers can add to it without
        // affecting other runs.
        return suite;
    }
}
