package gov.va.med.hds.querytool;

/**
 * A failure while a query runs; the run model keeps it for getException().
 */
public class ExecutionException extends Exception
{
  public ExecutionException(Throwable cause)
  {
    super(cause);
  }

  public ExecutionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
