package gov.va.med.hds.cd.config;

/**
 * Turns the text a remote procedure returned into the object the caller wants.
 */
public interface ICallResultHandler {

	public Object processResult(String callResult) throws ResultHandlerException;
}
