/*
 * Integration test for the JNI Connector. setUp creates a new Connector, testConnect builds a
 * login string and connects to a fixed broker target, and tearDown disposes the connector.
 */
package gov.va.med.hds.cd.m.internal.broker.jni.itest;

import gov.va.med.hds.cd.m.internal.broker.jni.COMException;
import gov.va.med.hds.cd.m.internal.broker.jni.Connector;
import gov.va.med.hds.util.DisposeException;

import junit.framework.TestCase;

public class ConnectorTest extends TestCase
{
    public ConnectorTest(String arg0)
    {
        super(arg0);
    }

    /*
     * (non-Javadoc)
     *
     * @see junit.framework.TestCase#setUp()
     */
    public void setUp() throws COMException
    {
        // Runs before each test, so every test gets its own Connector; construction can throw
        // COMException.
        connector = new Connector();
    }

    public void testConnect() throws DisposeException
    {
        //this will be passed to the COM object
        String accessCode = "ACCESS_CODE";
        String verifyCode = "VERIFY_CODE";
        // A null department is passed straight to createLoginStr.
        String department = null;
        String loginStr = connector.createLoginStr(accessCode, verifyCode, department);
        String appName = "ConnectorTest";
        String connectionTarget="broker.example:9000";
        int connectionTimeOutInSeconds=0;
        boolean connectorCollectsCredentials=false;
        boolean wantDebug=false;
        // Any exception from connect becomes a JUnit failure that carries the exception message,
        // not an error.
        try
        {
            connector.connect(appName, connectionTarget, connectionTimeOutInSeconds, connectorCollectsCredentials, loginStr,wantDebug);
        }
        catch( Exception e )
        {
            fail("Should not fail to connect:  "+e.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see junit.framework.TestCase#tearDown()
     */
    public void tearDown() throws DisposeException
    {
        connector.dispose();
    }

    /**
     * Static and shared across instances, but replaced in every setUp and disposed in every
     * tearDown.
     */
    private static Connector connector = null;
}
