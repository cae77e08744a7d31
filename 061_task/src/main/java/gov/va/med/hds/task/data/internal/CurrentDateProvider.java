package gov.va.med.hds.task.data.internal;

import java.util.Date;

/**
 * Gives the current date by the client's clock.
 */
public class CurrentDateProvider
{
   public Date now()
   {
      return new Date();
   }
}
