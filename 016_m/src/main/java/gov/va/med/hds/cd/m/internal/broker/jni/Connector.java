package gov.va.med.hds.cd.m.internal.broker.jni;

import gov.va.med.hds.util.DisposeException;

/**
 * The bridge to the broker's COM object on Windows, through the native library
 * <code>Connector</code> (Connector.dll). Each instance holds one COM object; {@link #dispose()}
 * releases it.
 */
public class Connector
{
    private static final String LIBRARY_NAME = "Connector";

    private long handle;

    public Connector() throws COMException
    {
        try
        {
            System.loadLibrary(LIBRARY_NAME);
        }
        catch (UnsatisfiedLinkError e)
        {
            throw new COMException("The native library " + LIBRARY_NAME + " could not be loaded: " + e.getMessage());
        }
        handle = create();
    }

    /**
     * The credentials the COM object signs on with: the access code, the verify code and, when
     * given, the division, separated by semicolons.
     */
    public String createLoginStr(String accessCode, String verifyCode, String division)
    {
        return accessCode + ";" + verifyCode + (division == null ? "" : ";" + division);
    }

    /**
     * Connects the COM object to the server.
     *
     * @param appName the client application's name
     * @param target the server as host:port
     * @param timeoutInSeconds 0 = no limit
     * @param connectorCollectsCredentials true: the COM object asks the user; false: it uses loginStr
     * @param loginStr see {@link #createLoginStr(String, String, String)}
     * @param wantDebug true: the COM object writes its debug log
     */
    public void connect(String appName, String target, int timeoutInSeconds,
        boolean connectorCollectsCredentials, String loginStr, boolean wantDebug) throws COMException
    {
        connect(handle, appName, target, timeoutInSeconds, connectorCollectsCredentials, loginStr, wantDebug);
    }

    public void dispose() throws DisposeException
    {
        if (handle != 0)
        {
            try
            {
                release(handle);
            }
            catch (COMException e)
            {
                DisposeException failure = new DisposeException();
                failure.initCause(e);
                throw failure;
            }
            handle = 0;
        }
    }

    private native long create() throws COMException;

    private native void connect(long handle, String appName, String target, int timeoutInSeconds,
        boolean connectorCollectsCredentials, String loginStr, boolean wantDebug) throws COMException;

    private native void release(long handle) throws COMException;
}
