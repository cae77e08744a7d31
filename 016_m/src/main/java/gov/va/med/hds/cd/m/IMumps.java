package gov.va.med.hds.cd.m;

import java.util.List;

/**
 * A plugin's channel to the M server. Every call names an RPC key of the plugin (mapped to
 * the RPC name through the plugin's <code>gov.va.med.hds.cd.m.rpc</code> extension; a key
 * with no mapping is the name itself) and runs in the plugin's option context.
 * <p>
 * Parameters: a <code>String</code> or other object is sent as a literal (its
 * <code>toString()</code>), a <code>List</code> or <code>Set</code> as an array subscripted
 * 1..n, a <code>Map</code> as an array subscripted by its keys. An <code>Object[]</code> is
 * the list of parameters; an element of it that is itself an array is sent as a list.
 * </p>
 * <p>
 * The synchronous forms return the reply; the forms taking an <code>IMumpsListener</code>
 * return at once and report the reply on another thread. Unless given, the time limit is
 * <code>CallRequest.TIME_LIMIT_DEFAULT_IN_MILLIS</code>; 0 means no limit.
 * </p>
 */
public interface IMumps
{
    public String callRPC(String rpc) throws MumpsException;

    public String callRPC(String rpc, int timeLimitInMillis) throws MumpsException;

    public String callRPC(String rpc, List params) throws MumpsException;

    public String callRPC(String rpc, Object[] params) throws MumpsException;

    public String callRPC(String rpc, List params, int timeLimitInMillis) throws MumpsException;

    public void callRPC(String rpc, IMumpsListener listener) throws MumpsException;

    public void callRPC(String rpc, List params, IMumpsListener listener) throws MumpsException;

    public void callRPC(String rpc, Object[] params, IMumpsListener listener) throws MumpsException;

    /**
     * Adds a listener told of every call made through the shared call queue, by any plugin.
     */
    public void addLogListener(IRPCLogListener listener) throws MumpsException;

    public void removeLogListener(IRPCLogListener listener) throws MumpsException;

    /**
     * Encrypts a value (an electronic signature code) for sending to the server.
     */
    public String encrypt(String data);
}
