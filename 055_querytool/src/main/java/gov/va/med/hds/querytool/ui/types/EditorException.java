package gov.va.med.hds.querytool.ui.types;

/**
 * Thrown when a parameter editor cannot be created or initialized.
 */
public class EditorException
    extends Exception
{
    public EditorException(String message)
    {
        super(message);
    }

    public EditorException(Throwable cause)
    {
        super(cause);
    }
}
