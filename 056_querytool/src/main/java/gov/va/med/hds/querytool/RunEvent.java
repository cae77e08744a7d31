package gov.va.med.hds.querytool;

import java.util.EventObject;

/**
 * An event of a running query; its id is one of the IRunEvent codes.
 */
public class RunEvent extends EventObject implements IRunEvent
{
  private int eventID;

  public RunEvent(Object source, int eventID)
  {
    super(source);
    this.eventID = eventID;
  }

  public int getEventID()
  {
    return eventID;
  }

  public void setEventID(int x)
  {
    eventID = x;
  }
}
