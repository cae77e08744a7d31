/*
 * Checks that each new Error.ErrorType subclass instance gets the next single-bit code, and that a
 * 32nd type is refused with IllegalStateException. The counted run is bracketed by the start and
 * stop hooks of ErrorType.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.config.Error;
import junit.framework.TestCase;

/**
 * Error types take one bit each, at most 31 of them.
 */
public class ErrorTesting extends TestCase {

    /**
     * A minimal subtype that exposes the protected code and counting hooks. createError returns
     * null because only the codes are tested.
     */
    private static class TestType extends Error.ErrorType {
        protected Error createError() {
            return null;
        }

        long code() {
            return getErrorCode();
        }

        static void start() {
            startErrorCountTest();
        }

        static void stop() {
            stopErrorCountTest();
        }
    }

    public void testErrorCodes() {
        // Starts a counted run, so the first TestType created below gets code 1.
        TestType.start();
        try {
            TestType first = new TestType();
            TestType second = new TestType();
            // Codes are single bits, so the first two types get 1 and 2 (bits 0 and 1).
            assertEquals(1, first.code());
            assertEquals(2, second.code());
            assertEquals("TestType", first.getErrorClassName());
            // Creates 29 more types, for 31 in all, which fills every allowed bit.
            for (int i = 2; i < 31; i++)
                new TestType();
            try {
                new TestType();
                fail("The 32nd error type must be refused");
            } catch (IllegalStateException e) {
                // expected
            }
        } finally {
            // Runs in finally, so the counted run ends even when an assertion fails.
            TestType.stop();
        }
    }
}
