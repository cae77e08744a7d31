package gov.va.med.hds.cd.rpclogger.test;

import gov.va.med.hds.cd.m.ICallRequest;

/**
 * Told of each call the RpcGeneratorModel made and that returned.
 */
public interface IRpcGeneratorModelListener
{
    public void generated(ICallRequest request);
}
