package gov.va.med.hds.querytool.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Top-level JUnit 3 suite for the querytool test package. It also pulls in the AllTests suites of
 * three nested test packages.
 */
public class AllTests {

    public static void main(String[] args) {
        // Resolves this class by name on first use and caches it in allTestsClass; later calls
        // reuse the cached Class.
        junit.textui.TestRunner.run((allTestsClass == null) ? (allTestsClass = loadClass("gov.va.med.hds.querytool.test.AllTests")) : allTestsClass);
    }

    /**
     * Builds one suite from the classes below. Each Class is resolved by name once and cached in
     * its static field. Tests run in the order they are added.
     */
    public static Test suite() {
        TestSuite suite;
    	suite = new TestSuite("Test for gov.va.med.hds.querytool.tests");
        //$JUnit-BEGIN$
    	suite.addTest(new TestSuite((constraintTestClass == null) ? (constraintTestClass = loadClass("gov.va.med.hds.querytool.test.ConstraintTest")) : constraintTestClass));
    	suite.addTest(new TestSuite((criteriaItemTestClass == null) ? (criteriaItemTestClass = loadClass("gov.va.med.hds.querytool.test.CriteriaItemTest")) : criteriaItemTestClass));
    	suite.addTest(new TestSuite((displayFieldListTestClass == null) ? (displayFieldListTestClass = loadClass("gov.va.med.hds.querytool.test.DisplayFieldListTest")) : displayFieldListTestClass));
    	suite.addTest(new TestSuite((displayFieldTestClass == null) ? (displayFieldTestClass = loadClass("gov.va.med.hds.querytool.test.DisplayFieldTest")) : displayFieldTestClass));
    	suite.addTest(new TestSuite((hTMLSelectionModelTestClass == null) ? (hTMLSelectionModelTestClass = loadClass("gov.va.med.hds.querytool.test.HTMLSelectionModelTest")) : hTMLSelectionModelTestClass));
    	suite.addTest(new TestSuite((hTMLTestClass == null) ? (hTMLTestClass = loadClass("gov.va.med.hds.querytool.test.HTMLTest")) : hTMLTestClass));
    	suite.addTest(new TestSuite((mDatetimeTestClass == null) ? (mDatetimeTestClass = loadClass("gov.va.med.hds.querytool.test.MDatetimeTest")) : mDatetimeTestClass));
    	suite.addTest(new TestSuite((mockMBufferListDAOTestClass == null) ? (mockMBufferListDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMBufferListDAOTest")) : mockMBufferListDAOTestClass));
    	suite.addTest(new TestSuite((mockMClinicianListDAOFactoryTestClass == null) ? (mockMClinicianListDAOFactoryTestClass = loadClass("gov.va.med.hds.querytool.test.MockMClinicianListDAOFactoryTest")) : mockMClinicianListDAOFactoryTestClass));
    	suite.addTest(new TestSuite((mockMConstraintDAOTestClass == null) ? (mockMConstraintDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMConstraintDAOTest")) : mockMConstraintDAOTestClass));
    	suite.addTest(new TestSuite((mockMDisplayFieldListDAOTestClass == null) ? (mockMDisplayFieldListDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMDisplayFieldListDAOTest")) : mockMDisplayFieldListDAOTestClass));
    	suite.addTest(new TestSuite((mockMDisplayGroupTreeDAOTestClass == null) ? (mockMDisplayGroupTreeDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMDisplayGroupTreeDAOTest")) : mockMDisplayGroupTreeDAOTestClass));
    	suite.addTest(new TestSuite((mockMDocClassRefDAOTestClass == null) ? (mockMDocClassRefDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMDocClassRefDAOTest")) : mockMDocClassRefDAOTestClass));
    	suite.addTest(new TestSuite((mockMDocStatusListDAOTestClass == null) ? (mockMDocStatusListDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMDocStatusListDAOTest")) : mockMDocStatusListDAOTestClass));
    	suite.addTest(new TestSuite((mockMNameListDAOTestClass == null) ? (mockMNameListDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMNameListDAOTest")) : mockMNameListDAOTestClass));
    	suite.addTest(new TestSuite((mockMOrderSigStatusListDAOTestClass == null) ? (mockMOrderSigStatusListDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMOrderSigStatusListDAOTest")) : mockMOrderSigStatusListDAOTestClass));
    	suite.addTest(new TestSuite((mockMOrderStatusListDAOTestClass == null) ? (mockMOrderStatusListDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMOrderStatusListDAOTest")) : mockMOrderStatusListDAOTestClass));
    	suite.addTest(new TestSuite((mockMQueryDAOTestClass == null) ? (mockMQueryDAOTestClass = loadClass("gov.va.med.hds.querytool.test.MockMQueryDAOTest")) : mockMQueryDAOTestClass));
    	suite.addTest(new TestSuite((queryIDTestClass == null) ? (queryIDTestClass = loadClass("gov.va.med.hds.querytool.test.QueryIDTest")) : queryIDTestClass));
    	suite.addTest(new TestSuite((queryTestClass == null) ? (queryTestClass = loadClass("gov.va.med.hds.querytool.test.QueryTest")) : queryTestClass));
    	suite.addTest(new TestSuite((dateRangeTestClass == null) ? (dateRangeTestClass = loadClass("gov.va.med.hds.querytool.test.DateRangeTest")) : dateRangeTestClass));
        suite.addTest(new TestSuite((columnListModelTestClass == null) ? (columnListModelTestClass = loadClass("gov.va.med.hds.querytool.test.ColumnListModelTest")) : columnListModelTestClass));
        suite.addTest(new TestSuite((queryListItemTestClass == null) ? (queryListItemTestClass = loadClass("gov.va.med.hds.querytool.test.QueryListItemTest")) : queryListItemTestClass));
        // Unlike every other entry, this class is looked up in the itest package. If it is not on
        // the classpath, loadClass throws NoClassDefFoundError and the whole suite fails to build
        // rather than skipping it.
        suite.addTest(new TestSuite((abstractQueryListTestClass == null) ? (abstractQueryListTestClass = loadClass("gov.va.med.hds.querytool.itest.AbstractQueryListTest")) : abstractQueryListTestClass));
    	suite.addTest(new TestSuite((eventToStateFactoryTestClass == null) ? (eventToStateFactoryTestClass = loadClass("gov.va.med.hds.querytool.test.EventToStateFactoryTest")) : eventToStateFactoryTestClass));
    	suite.addTest(new TestSuite((saveResultsTestClass == null) ? (saveResultsTestClass = loadClass("gov.va.med.hds.querytool.test.SaveResultsTest")) : saveResultsTestClass));
    	suite.addTest(new TestSuite((runQueryTestClass == null) ? (runQueryTestClass = loadClass("gov.va.med.hds.querytool.test.RunQueryTest")) : runQueryTestClass));
        suite.addTest(new TestSuite((sensitiveDataModelTestClass == null) ? (sensitiveDataModelTestClass = loadClass("gov.va.med.hds.querytool.test.SensitiveDataModelTest")) : sensitiveDataModelTestClass));
        suite.addTest(new TestSuite((sensitiveListTestClass == null) ? (sensitiveListTestClass = loadClass("gov.va.med.hds.querytool.test.SensitiveListTest")) : sensitiveListTestClass));
        suite.addTest(new TestSuite((stateFactoryTestClass == null) ? (stateFactoryTestClass = loadClass("gov.va.med.hds.querytool.test.StateFactoryTest")) : stateFactoryTestClass));

        //$JUnit-END$
        suite.addTest(gov.va.med.hds.querytool.types.test.AllTests.suite());
        // The nested suites from the types, ui and ui.types test packages run after this package's
        // own classes, in the order added here.
        suite.addTest(gov.va.med.hds.querytool.ui.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.ui.types.test.AllTests.suite());
        return suite;
    }

    /**
     * Helper static method for class literals
     */
    static Class loadClass(String className) {
        Class theClass;
        try {
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked error, so loadClass can
            // sit inside the conditional expressions in suite() and main() without a throws
            // clause. The original message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return theClass;
    }

    /**
     * Caches for the loadClass lookups. Each is null until its first lookup and is reused
     * afterwards; access is not synchronized.
     */
    static Class allTestsClass;
    static Class constraintTestClass;
    static Class criteriaItemTestClass;
    static Class displayFieldListTestClass;
    static Class displayFieldTestClass;
    static Class hTMLSelectionModelTestClass;
    static Class hTMLTestClass;
    static Class mDatetimeTestClass;
    static Class mockMBufferListDAOTestClass;
    static Class mockMClinicianListDAOFactoryTestClass;
    static Class mockMConstraintDAOTestClass;
    static Class mockMDisplayFieldListDAOTestClass;
    static Class mockMDisplayGroupTreeDAOTestClass;
    static Class mockMDocClassRefDAOTestClass;
    static Class mockMDocStatusListDAOTestClass;
    static Class mockMNameListDAOTestClass;
    static Class mockMOrderSigStatusListDAOTestClass;
    static Class mockMOrderStatusListDAOTestClass;
    static Class mockMQueryDAOTestClass;
    static Class queryIDTestClass;
    static Class queryTestClass;
    static Class dateRangeTestClass;
    static Class columnListModelTestClass;
    static Class queryListItemTestClass;
    static Class abstractQueryListTestClass;
    static Class eventToStateFactoryTestClass;
    static Class saveResultsTestClass;
    static Class runQueryTestClass;
    static Class sensitiveDataModelTestClass;
    static Class sensitiveListTestClass;
    static Class stateFactoryTestClass;
}
