package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;

import java.util.Collection;

/**
 * Broker is the primary access mechanism to a M system.
 * The API specifies interfaces for setting login, password, server, etc.
 * Calling the call method does a callRequest to the M system.  Callers may set their own
 * context within the M system.
 * 
 */
public interface IBroker
    extends IConnection
{
    /**
     * Set the user login name used when logging in to the M
     * system.  This is necessary if you are not setting a 
     * context.
     *
     * @param login the User login name.  This string must be as provided by the M system.
     * @exception IllegalArgumentException if the given login is null.
     * @exception IllegalStateException if the broker is currently connected.
     */
    public void setLogin(String login);

    /**
     * Set the user login password.  This is necessary if you are not setting a context.
     *
     * @param password The User login password.  This string must be as provided by the M system.
     * @exception IllegalArgumentException if the given password is null.
     * @exception IllegalStateException if the broker is currently connected.
     */
    public void setPassword(String password);

    /**
     * Set the User default division within the M vista system.  If not set then
     * the user default division will be chosen based on the M system.
     * @param division The User default division.
     * @exception IllegalArgumentException if the given division is null.
     */
    public void setDivision(String division);

    /**
     * By default, the value of silentLogin is false.  That means the there
     * is an interactive login process in place during the connect method
     * which the user must complete.  During the interactive login process,
     * the accessCode, verifyCode and division values are not used; rather, the
     * user is prompted for the values.  If silentLogin is set to true, then
     * the there are no user prompts during login.  Rather, accessCode, verifyCode
     * and division are used for authenticating the user.
     * @param set true means there will be no prompts and that the accessCode,
     * verifyCode and division properties will be used during login; otherwise false.
     */
    public void setSilentLogin(boolean set);

    /**
     * Sets the length of time the connect method will attempt to connect before
     * it times out.  This property is measured in milliseconds.  A value
     * of <code>0</code> indicates that the connection will not be limited
     * to any time.
     * @param timeLimit the length of time the property should be expressed.
     * @exception IllegalArgumentException if <code>timeLimit</code> is negative.
     * @exception IllegalStateException if the broker is currently connected.
     */
    public void setConnectTimeLimit(int timeLimit);

    /**
     * Set the user's primary security key. This is sometimes referred to as "Menu" context.
     *
     * @param context the primary security key.  This string must be as provided by the M system.
     * @exception SetContextException if the context is invalid. The "detail" portion of the exception is the
     * primary key RPC's return value. 
     */
    public void setContext(String context) throws SetContextException;

    /**
     * Set the name of the server to connect to.
     * @param serverName the server name.  This string must be
     * an IP address or fully qualified host name.
     * @exception IllegalArgumentException if the server name is <code>null</code>.
     * @exception IllegalStateException if the broker is currently connected.
     */
    public void setServerName(String serverName);

    /**
     * Set the server port.
     * @param serverPort the port number over which communications to the server should take place.
     * @exception IllegalArgumentException if the port is not positive.
     * @exception IllegalStateException if the broker is currently connected.
     */
    public void setServerPort(int serverPort);

    /**
     * Set the name of the client to be used to gather credentials
     * and to effect a login.
     *
     * @param clientName the client name.
     * @exception IllegalArgumentException if the client name is <code>null</code>.
     * @exception IllegalStateException if the broker is currently connected.
     */
    public void setClientName(String clientName);

    /**
     * Connect to the M server.
     * <p>
     * If you are not setting the context, then you need to set the
     * loginName and the loginPassword before connecting.
     * </p>
     * 
     * <p>
     * The broker's <code>ConnectionStateChangeEvent</code> will reflect the fact when 
     * the connection is established
     * </p>
     *
     * @exception gov.va.med.hds.cd.m.ConnectException is thrown
     * if the user's credentials are invalid or if Login Checks fail
     * @exception gov.va.med.hds.cd.security.UserCancelledAuthenticationException
     * is thrown if the user's cancels the authentication dialog.
     */
    public void connect()
        throws ConnectException, UserCancelledAuthenticationException;

    /**
     * Set the length of time the RPC call will attempt to run before it times out.
     * This property is measured in milliseconds.  A value
     * of <code>0</code> indicates that the RPC call will not be limited
     * to any time.
     * @param timeLimit the length of time the property should be expressed.
     * @exception IllegalArgumentException if <code>timeLimit</code> is negative.
     */
    public void setRPCTimeLimit(int timeLimit);

    /**
     * Set whether or not this broker should generate
     * debug information.
     * @param wantDebug true if the debug output singleton should be used.
     */
    public void setWantDebug(boolean wantDebug);

    /**
     * Return true if the Broker should log debug information.
     */
    public boolean getWantDebug();

    /**
     * Call a remote procedure on the M server.
     *
     * @param name the name of the remote procedure
     * @param params a <code>Collection</code> instance containing the parameters
     * to be sent to the RPC.  An item can be either
     * a simple primitive value, in which case
     * the element's <code>toString()</code> method
     * will be used to produce the outbound value
     * of the item, or a list instance.
     * If the element is a <code>List</code>
     * instance, then the list elements will be
     * transmitted as an array element.
     *
     * @return a String instance that is the result of the
     * remote procedure call.
     *
     * @exception gov.va.med.hds.cd.m.CallException if the call fails.
     */
    public String call(String name, Collection params)
        throws CallException;
}
