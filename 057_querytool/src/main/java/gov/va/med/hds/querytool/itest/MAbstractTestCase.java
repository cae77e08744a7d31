/*
 * Base case for the query tool integration tests. setUp takes the shared runtime from
 * IntegrationTestRuntimeContextHolder, attaches a handler to the runtime's root logger that fails
 * the test on any published record, and fetches the DAO registry plugin; tearDown detaches the
 * handler. The two fields are public, so subclass tests such as the editor and HTML tests read
 * them directly.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import junit.framework.Assert;
import junit.framework.TestCase;

public abstract class MAbstractTestCase
    extends TestCase
{

    public IRuntimeContext runtime;

    public IDaoRegistry daoRegistry;

    /**
     * Each test instance has its own handler, so the instance added in setUp is the one tearDown
     * removes.
     */
    private TestHandler testHandler = new TestHandler();

    public MAbstractTestCase(String name)
    {
        super(name);
    }

    // fails the running test whenever a message is logged
    class TestHandler
        implements IHandler
    {

        private ILogger logger;

        /**
         * Stores the logger it is given; publish does not consult it.
         */
        public void setLogger(ILogger logger)
        {
            this.logger = logger;
        }

        public void publish(ILogRecord logRecord)
        {
            Assert.fail(logRecord.getMessage());
        }

        public void close()
        {
        }
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();
        this.runtime = IntegrationTestRuntimeContextHolder.getInstance();
        this.runtime.getRootLogger().addHandler(testHandler);
        this.runtime.getRootLogger().setUseParentHandlers(false);
        this.daoRegistry = (IDaoRegistry) this.runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    }

    protected void tearDown()
        throws Exception
    {
        super.tearDown();
        this.runtime.getRootLogger().removeHandler(testHandler);
    }
}
