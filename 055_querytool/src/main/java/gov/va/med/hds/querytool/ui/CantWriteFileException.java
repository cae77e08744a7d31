/*
 * Checked exception type whose four constructors pass an optional message and cause straight to
 * Exception, so callers must catch or declare it.
 */
package gov.va.med.hds.querytool.ui;

public class CantWriteFileException
    extends Exception
{
    public CantWriteFileException()
    {
    }

    public CantWriteFileException(String string)
    {
        super(string);
    }

    public CantWriteFileException(Throwable throwable)
    {
        super(throwable);
    }

    public CantWriteFileException(String string, Throwable throwable)
    {
        super(string, throwable);
    }
}
