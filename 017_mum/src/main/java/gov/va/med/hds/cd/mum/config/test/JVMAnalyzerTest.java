/*
 * Checks that JVMAnalyzer's class list includes JDK classes such as java.lang and javax.swing, but
 * not JUnit classes loaded from the class path.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.JVMAnalyzer;
import junit.framework.TestCase;

public class JVMAnalyzerTest extends TestCase {

    public void testJVMClasses() {
        assertTrue(JVMAnalyzer.getClasses().contains("java.lang.String"));
        assertTrue(JVMAnalyzer.getClasses().contains("javax.swing.JComponent"));
        assertFalse(JVMAnalyzer.getClasses().contains("junit.framework.TestCase"));
    }
}
