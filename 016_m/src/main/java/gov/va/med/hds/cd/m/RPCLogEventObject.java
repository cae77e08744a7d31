package gov.va.med.hds.cd.m;

import java.util.EventObject;

/**
 * An object describing an RPCLog event.
 * 
 */
public class RPCLogEventObject extends EventObject
{
    /**
     * Keeps the references as given, without copying; the source goes to EventObject.
     */
    public RPCLogEventObject(Object source, ICallRequest request, TimedResult result,Exception e)
    {
        super(source);
        this.request = request;
        this.result = result;
        this.exception = e;
    }

    public String toString()
    {
        // Shows only the call name, leaving out the result and the exception.
        // Without a request, falls back to the default event text.
        return request == null ? super.toString() : request.getCallName();
    }

    /**
     * The request object, if any.
     */
    public ICallRequest request;

    /**
     * The result, if any.
     */
    public TimedResult result;

    /**
     * The exception, if any.
     */
    public Exception exception;
}
