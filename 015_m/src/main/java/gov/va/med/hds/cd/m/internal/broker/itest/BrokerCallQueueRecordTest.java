/*
 * Integration test that makes one RPC call with the record settings loaded and checks the call
 * cache file. After logout it parses callcache.xml with dom4j. It requires exactly one callEntry
 * for the call's name and at least one elapsedTime under it.
 */
package gov.va.med.hds.cd.m.internal.broker.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 *
 * Integration test checking that an RPC call is recorded in the call cache file
 *
 *
 */
public class BrokerCallQueueRecordTest extends RuntimeTestCase
{
    private IMumps mumps;
    private ISecurity securityModule;

    public BrokerCallQueueRecordTest(String name)
    {
        super(name);
    }

    /**
     * Runs before each test. It loads the plugin registry and BrokerRecordSettings.xml into the
     * runtime that super.setUp provides, so the test can look up plugins right away.
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
        getRuntime().readSettings(
            this.getClass().getResourceAsStream("BrokerRecordSettings.xml"));

    }

    public void testCreateVistalinkCallQueue() throws Exception
    {
        // Relative name, so it is resolved against the working directory the tests run in.
        String baseFileName = "callcache.xml";
        String expectedResultFilePath =
            "/gov/va/med/hds/cd/m/internal/broker/itest/ExpectedResult1.xml";

        securityModule =
            (ISecurity) getRuntime().getPluginInstance(
                "gov.va.med.hds.cd.security");
        securityModule.login();

        IPluginDescriptor desc =
            getRuntime().getPluginRegistry().getPluginDescriptor(
                "gov.va.med.hds.cd.m");

        IMumpsFactory factory =
            (IMumpsFactory) getRuntime().getPluginInstance("gov.va.med.hds.cd.m");

        mumps = factory.create(desc);

        CallRequestExpectedResultPair request =
            CallFactory.getInstance().create(4);

        mumps.callRPC(
                request.request.getCallName(),
                request.request.getParams());


        // Only logout happens before reading; unlike the append test, the runtime is not shut down
        // here and is left to tearDown.
        securityModule.logout();

        SAXReader reader = new SAXReader();
        FileInputStream cacheStream = new FileInputStream(new File( baseFileName ));
        Document document;
        try
        {
            document = reader.read( cacheStream );
        }
        finally
        {
            cacheStream.close();
        }

        // Each recorded call is expected as a callEntry under /callRequestCache/calls, keyed by
        // its name child.
        String callEntryXpath = "/callRequestCache/calls/callEntry";

        // -- Confirm that the RPC call was recorded..
        Dom4jXPath actualResults =
            new Dom4jXPath(
                callEntryXpath + "[name='" + request.request.getCallName() + "']");
        List nodes = actualResults.selectNodes(document);
        // Expecting exactly 1 means a missing entry and a duplicate entry for the same call both
        // fail.
        assertEquals(
            "The Cache is missing the RPC call '" +
            request.request.getCallName() +
            "'",
            1,
            nodes.size());
        // -- Confirm that the RPC call elapsed time was recorded in the cache
        actualResults =
            new Dom4jXPath(
                callEntryXpath + "[name='" + request.request.getCallName() + "']/elapsedTime");
        // This matches elapsedTime only under this call's callEntry.
        nodes = actualResults.selectNodes(document);
        // At least one elapsedTime is accepted, so an entry carrying several timings still passes.
        assertTrue("The Cache is missing elapsed time for the RPC call '" + request.request.getCallName() + "'",
            nodes.size() >= 1);
    }

    /**
     * Does nothing beyond the base class teardown.
     */
    protected void tearDown() throws Exception
    {
        super.tearDown();
    }

}
