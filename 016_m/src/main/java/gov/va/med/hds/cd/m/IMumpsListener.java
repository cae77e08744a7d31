package gov.va.med.hds.cd.m;

/**
 * Told of the outcome of an asynchronous call.
 */
public interface IMumpsListener
{
    public void CallSucceeded(ICallRequest request, String result);

    public void CallFailed(ICallRequest request, MumpsException exception);
}
