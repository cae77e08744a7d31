package gov.va.med.hds.cd.m;

/**
 * Told of every call a call queue has run.
 */
public interface IRPCLogListener
{
    public void callExecuted(RPCLogEventObject event);
}
