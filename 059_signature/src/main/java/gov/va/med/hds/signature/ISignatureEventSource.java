package gov.va.med.hds.signature;

/**
 * Tells its listeners when the signature status of a signable item changes.
 */
public interface ISignatureEventSource
{
}
