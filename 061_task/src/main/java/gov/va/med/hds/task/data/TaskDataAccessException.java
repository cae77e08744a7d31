/*
 * A checked exception whose three constructors hand a message, a cause, or both straight to
 * Exception.
 */
package gov.va.med.hds.task.data;

/**
 * Tasks could not be read or stored.
 */
public class TaskDataAccessException extends Exception
{
   public TaskDataAccessException(String message)
   {
      super(message);
   }

   public TaskDataAccessException(Throwable cause)
   {
      super(cause);
   }

   public TaskDataAccessException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
