package gov.va.med.hds.cd.mum.config;

import junit.framework.TestCase;

/**
 * Class files of the running JDK use the newer constant pool tags (method handles, invokedynamic).
 */
public class ClassFileAnalyzerConstantsTest extends TestCase {

    public void testNewerConstantTags() throws InvalidFileStreamException {
        ClassFileAnalyzer analyzer = new ClassFileAnalyzer();
        analyzer.analyzeClass(ClassLoader.getSystemResourceAsStream("java/util/stream/Collectors.class"), true);
        assertEquals("java.util.stream.Collectors", analyzer.getClassName());
    }
}
