package gov.va.med.hds.querytool;

/**
 * The results of a query could not be saved to a file.
 */
public class ResultSaveException extends Exception
{
  public ResultSaveException(String message)
  {
    super(message);
  }

  public ResultSaveException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
