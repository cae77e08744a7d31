/*
 * Lets a test record several assertion failures without stopping at the first one. Each assert
 * method catches or creates an AssertionFailedError and stores it; showErrors then fails once with
 * all of them.
 */
package gov.va.med.hds.cd.mum.test;

import java.util.ArrayList;
import java.util.List;
import junit.framework.Assert;
import junit.framework.AssertionFailedError;

/**
 * Collects assertion failures so a test can report them all at once.
 */
public class AssertionList {

    /**
     * The failures, kept in the order they occurred.
     */
    private List errors = new ArrayList();

    public void assertEquals(long expected, long actual) {
        // The longs are boxed so that the Object comparison, and its failure message, are used.
        assertEquals(null, new Long(expected), new Long(actual));
    }

    public void assertEquals(Object expected, Object actual) {
        assertEquals(null, expected, actual);
    }

    public void assertEquals(String message, Object expected, Object actual) {
        try {
            // A failure is recorded instead of thrown, so the test keeps going.
            Assert.assertEquals(message, expected, actual);
        } catch (AssertionFailedError e) {
            addError(e);
        }
    }

    public void assertNotNull(Object object) {
        if (object == null)
            addError(new AssertionFailedError("Expected a value but was null"));
    }

    public void addError(Throwable e) {
        errors.add(e);
    }

    /** Fails with every collected error. */
    public void showErrors() {
        if (!errors.isEmpty()) {
            // The message starts with the count, followed by one line per recorded error. For two
            // failures it begins "2 errors:".
            StringBuffer buffer = new StringBuffer(errors.size() + " errors:");
            for (int i = 0; i < errors.size(); i++)
                buffer.append("\n").append(errors.get(i));
            // Throws only when something was recorded; with an empty list, showErrors does
            // nothing.
            Assert.fail(buffer.toString());
        }
    }
}
