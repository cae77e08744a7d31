package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * A failure of the broker's COM object, or of reaching it.
 */
public class COMException extends Exception
{
    public COMException(String message)
    {
        super(message);
    }
}
