package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.config.test.CommandLineUtilityTest;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The first commit's CommandLineUtilityTest cases that need no lost fixture (testBadPath reads
 * the lost cmdutil/testdata/baddir).
 */
public class CommandLineUtilityCasesTest {

    public static Test suite() {
        TestSuite suite = new TestSuite("CommandLineUtilityTest without testBadPath");
        suite.addTest(new CommandLineUtilityTest("testHelp"));
        suite.addTest(new CommandLineUtilityTest("testDefaultPath"));
        suite.addTest(new CommandLineUtilityTest("testPassedInPath"));
        return suite;
    }
}
