/*
 * Base case built on AbstractJFCTestCase that gives each test the shared integration runtime and
 * DAO registry, and fails the test on any record logged to the java.util.logging logger named
 * after the running test. setUp attaches the failing handler and turns off parent handlers so
 * records go only to it; tearDown detaches it, so tests with other names are unaffected.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;

public class MAbstractJFCTestCase
    extends AbstractJFCTestCase
{

    IRuntimeContext runtime;

    IDaoRegistry daoRegistry;

    private TestHandler testHandler = new TestHandler(this);

    public MAbstractJFCTestCase(String s)
    {
        super(s);
    }

    public static void main(String[] args)
    {
    }

    // fails the running test whenever a message is logged
    static class TestHandler
        extends Handler
    {

        private final MAbstractJFCTestCase outer;

        TestHandler(MAbstractJFCTestCase outer)
        {
            this.outer = outer;
        }

        public void close()
            throws SecurityException
        {
        }

        public void flush()
        {
        }

        public void publish(LogRecord r)
        {
            // Assert.fail throws from inside the logging call, using the log message as the
            // failure message.
            Assert.fail(r.getMessage());
        }
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();
        // The logger name is the JUnit test name from getName, so only records sent to that exact
        // logger are caught.
        Logger.getLogger(this.getName()).setUseParentHandlers(false);
        Logger.getLogger(this.getName()).addHandler(this.testHandler);

        this.runtime = IntegrationTestRuntimeContextHolder.getInstance();
        this.daoRegistry = (IDaoRegistry) this.runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    }

    protected void tearDown()
        throws Exception
    {
        super.tearDown();
        Logger.getLogger(this.getName()).removeHandler(this.testHandler);
    }
}
