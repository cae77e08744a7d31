/*
 * Checks that a broker configured to append keeps records already in the call cache file.
 * testAppend first runs writeFirstTime, which logs in under BrokerRecordSettings.xml, makes call 4
 * and shuts its runtime down. It then installs a fresh TestRuntime with
 * BrokerRecordAppendSettings.xml, makes call 0 and shuts down again. Last, it parses callcache.xml
 * with dom4j and uses Jaxen XPath to require exactly one callEntry for each of the two call names.
 * The runtime is shut down and cleared between phases, and the mumps and securityModule fields are
 * reassigned in each phase.
 */
package gov.va.med.hds.cd.m.internal.broker.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * 
 *
 * First we write a file that has a single record as the cache file. Then we re-intialize the plugin with broker settings
 * which 'append' to the queue (in BrokerRecordAppendSettings.xml). Then we try and verify that our first record is in the file
 *
 *
 */
public class BrokerCallQueueRecordAppendTest extends RuntimeTestCase
{
    public BrokerCallQueueRecordAppendTest(String name)
    {
        super(name);
    }

    /**
     * Relative path, so the file is resolved against the process working directory; the settings
     * in both phases have to make the broker use the same location for the check to pass.
     */
    final String baseFileName = "callcache.xml";

    private IMumps mumps;
    private ISecurity securityModule;

    /**
     * The order matters: the first record must be written and its runtime shut down before the
     * append-mode runtime starts. Otherwise the check cannot tell appended data from data written
     * in one run.
     */
    public void testAppend() throws Exception
    {
        this.writeFirstTime();

        // A new runtime is needed because writeFirstTime shut the old one down and set it to null.
        this.setRuntime(new TestRuntime());
        parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
        getRuntime().readSettings(
            this.getClass().getResourceAsStream("BrokerRecordAppendSettings.xml"));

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

        // Index 0 gives a different call than the index 4 used in writeFirstTime, so the two
        // records can be told apart by name.
        CallRequestExpectedResultPair secondRequest =
            CallFactory.getInstance().create(0);

        mumps.callRPC(
            secondRequest.request.getCallName(),
            secondRequest.request.getParams());

        // Logout and shutdown happen before the file is opened, so the file is read only after
        // this runtime has finished.
        securityModule.logout();
        getRuntime().shutdown();
        this.setRuntime(null);

        // Now check that the cache holds an entry for each of the two calls
        SAXReader reader = new SAXReader();

        // Throws FileNotFoundException and ends the test if no cache file exists in the working
        // directory.
        FileInputStream cacheStream = new FileInputStream(new File( baseFileName ));
        Document document;
        try
        {
            document = reader.read(cacheStream);
        }
        finally
        {
            cacheStream.close();
        }

        // Asks CallFactory again for index 4, the same index writeFirstTime called, only to get
        // the first call's name for the query.
        CallRequestExpectedResultPair firstRequest =
            CallFactory.getInstance().create(4);


        String callEntryXpath = "/callRequestCache/calls/callEntry";

        // The predicate keeps callEntry elements whose name child equals the call name. A size of
        // exactly 1 rejects both a lost record and a duplicate one.
        Dom4jXPath orwptlistXpath = new Dom4jXPath(callEntryXpath + "[name='" + firstRequest.request.getCallName() + "']");
        List nodes = orwptlistXpath.selectNodes(document);
        assertTrue("Appended cache did not contain the call '" + firstRequest.request.getCallName() + "'",
            nodes.size() == 1);

        // Now check to see if there is only one.. no longer a single call cache, but a super cache with 2 records
        orwptlistXpath = new Dom4jXPath(callEntryXpath + "[name='" + secondRequest.request.getCallName() + "']");
        nodes = orwptlistXpath.selectNodes(document);
        assertTrue("Appended cache did not contain the call '" + secondRequest.request.getCallName() + "'",
            nodes.size() == 1);
    }

    /**
     * Uses the runtime the test case already holds and reads BrokerRecordSettings.xml, not the
     * append settings. It shuts that runtime down and clears it so testAppend can install its own.
     */
    private void writeFirstTime() throws Exception
    {

        parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
        getRuntime().readSettings(
            this.getClass().getResourceAsStream("BrokerRecordSettings.xml"));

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

        CallRequestExpectedResultPair firstRequest =
            CallFactory.getInstance().create(4);

        mumps.callRPC(
            firstRequest.request.getCallName(),
            firstRequest.request.getParams());

        securityModule.logout();
        getRuntime().shutdown();
        this.setRuntime(null);
    }


}
