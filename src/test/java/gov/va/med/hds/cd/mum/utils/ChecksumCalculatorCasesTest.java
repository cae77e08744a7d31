package gov.va.med.hds.cd.mum.utils;

import gov.va.med.hds.cd.mum.test.ChecksumCalculatorTest;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The first commit's ChecksumCalculatorTest cases that need no lost fixture (testFileCalc reads
 * the lost TestJar2.jar, manifest1.xml and simpledll.dll).
 */
public class ChecksumCalculatorCasesTest {

    public static Test suite() {
        TestSuite suite = new TestSuite("ChecksumCalculatorTest without testFileCalc");
        suite.addTest(new ChecksumCalculatorTest("testCRCUpdate"));
        suite.addTest(new ChecksumCalculatorTest("testExcludeCRCCalculation"));
        return suite;
    }
}
