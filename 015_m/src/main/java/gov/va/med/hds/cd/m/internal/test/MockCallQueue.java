package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.internal.CallQueue;

/**
 * A call queue that answers the call TEST RPC SUCCESS with SUCCESSFUL RESULT and fails
 * TEST RPC FAIL, through the call queue base class.
 */
public class MockCallQueue extends CallQueue
{
    private static MockCallQueue instance = null;

    public static synchronized ICallQueue getInstance()
    {
        if (instance == null)
        {
            try
            {
                instance = new MockCallQueue();
            }
            catch (CallQueueException e)
            {
                // no settings: nothing to read
                throw new IllegalStateException(e.getMessage());
            }
        }
        return instance;
    }

    private MockCallQueue() throws CallQueueException
    {
        super(null);
    }

    protected String call(ICallRequest request) throws CallQueueException
    {
        if (request.getCallName().equals("TEST RPC SUCCESS"))
        {
            return "SUCCESSFUL RESULT";
        }
        throw new CallFailedException("The call " + request.getCallName() + " failed");
    }
}
