package gov.va.med.hds.querytool.ui;

/**
 * Thrown when an editor factory cannot be looked up or created.
 */
public class FactoryException
    extends Exception
{
    public FactoryException(String message)
    {
        super(message);
    }
}
