/*
 * Runs the full CallFactory call suite against a live broker configured by BrokerSettings.xml.
 * Each test gets a freshly logged-in security module and a new IMumps from setUp, and tearDown
 * logs out before the base teardown.
 */
package gov.va.med.hds.cd.m.internal.broker.itest;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

/**
 *
 * RPC broker integration tests
 *
 *
 */
public class BrokerCallTest extends RuntimeTestCase
{
    public BrokerCallTest(String name)
    {
        super(name);
    }

    /**
     * The order is required: the registry and settings must load before plugins are looked up, and
     * login must happen before the IMumps instance is created and used.
     */
    protected void setUp() throws Exception
    {
        super.setUp();

        parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
        getRuntime().readSettings(
            this.getClass().getResourceAsStream("BrokerSettings.xml"));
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

    }

    public void testCallSuite() throws Exception
    {
        CallFactory.getInstance().executeCallSuite(mumps);
    }

    /**
     * Logout runs before super.tearDown, while the runtime that owns the security plugin is still
     * available.
     */
    protected void tearDown() throws Exception
    {
        securityModule.logout();

        super.tearDown();
    }

    /**
     * Static, so it is shared by all instances of this class; each setUp overwrites it with the
     * plugin instance from the current runtime.
     */
    private static ISecurity securityModule = null;

    private IMumps mumps = null;

}
