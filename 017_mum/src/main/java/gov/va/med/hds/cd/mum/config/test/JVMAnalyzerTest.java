package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.JVMAnalyzer;
import java.util.HashSet;
import junit.framework.TestCase;

public class JVMAnalyzerTest extends TestCase {

    public void testJVMClasses() {
        assertTrue(JVMAnalyzer.getClasses().contains("java.lang.String"));
        assertTrue(JVMAnalyzer.getClasses().contains("javax.swing.JComponent"));
        assertFalse(JVMAnalyzer.getClasses().contains("junit.framework.TestCase"));
    }

    public void testTestCollection() {
        HashSet classes = new HashSet();
        JVMAnalyzer.assignTestCollection(classes);
        try {
            assertSame(classes, JVMAnalyzer.getClasses());
        } finally {
            JVMAnalyzer.assignTestCollection(null);
        }
        assertNotSame(classes, JVMAnalyzer.getClasses());
    }
}
