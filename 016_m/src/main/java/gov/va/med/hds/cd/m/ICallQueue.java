package gov.va.med.hds.cd.m;

/**
 * Runs call requests against an M server (or what stands in for it), one at a time, and
 * tells its log listeners of every call.
 */
public interface ICallQueue
{
    /**
     * Queues the request and returns; the listener is told of the reply on another thread.
     */
    public void add(ICallRequest request, IMumpsListener listener) throws CallQueueException;

    /**
     * Runs the request and returns its reply.
     */
    public String add(ICallRequest request) throws CallQueueException;

    public void addLogListener(IRPCLogListener listener) throws CallQueueException;

    public void removeLogListener(IRPCLogListener listener) throws CallQueueException;

    public String decrypt(String data);

    public String encrypt(String data);

    /**
     * Makes every call use the given time limit (milliseconds) instead of its own.
     */
    public void enableTimeLimitOverride(int rpcTimeoutOverride);

    public void disableTimeLimitOverride();
}
