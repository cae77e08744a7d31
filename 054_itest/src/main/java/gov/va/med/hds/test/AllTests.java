/*
 * Builds one JUnit 3 suite by calling the static suite() of each package's AllTests in turn and
 * adding each result as a nested suite. Nested suites run in the order they are added, so the
 * utility suites run first and the query tool suites last.
 */
package gov.va.med.hds.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Collects each part's unit test suite into one suite, as IntegrationTests collects the
 * integration suites.
 */
public class AllTests {
    /**
     * Runners find the suite through this static method; an exception thrown by any nested suite()
     * call stops the whole suite from being built.
     */
    public static Test suite() {
        // The name only labels the suite in runner output.
        TestSuite suite = new TestSuite("Test for " + "gov.va.med.hds.test");
        //$JUnit-BEGIN$
        suite.addTest(gov.va.med.hds.util.test.AllTests.suite());
        // Each line pulls in a whole package suite, so a new package's tests run here only after a
        // line is added for it.
        suite.addTest(gov.va.med.hds.cd.mum.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.boot.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.boot.plaf.desktop.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.boot.utils.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.config.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.loader.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.update.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.mum.utils.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.runtime.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.security.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.url.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.workspace.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.daoregistry.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.clinicaldata.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.xmlcache.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.util.m.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.spectrum.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.prism.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.ccow.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.help.test.AllTests.suite());
        // The four query tool suites come last, after the clinical data, M, spectrum, prism, CCOW
        // and help suites.
        suite.addTest(gov.va.med.hds.querytool.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.types.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.ui.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.ui.types.test.AllTests.suite());
        //$JUnit-END$
        return suite;
    }
}
