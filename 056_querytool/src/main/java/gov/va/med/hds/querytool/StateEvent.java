package gov.va.med.hds.querytool;

import java.util.EventObject;

/**
 * Tells the state listeners that the query tool went from one state to another;
 * the old state is null on the first dispatch.
 */
public class StateEvent extends EventObject implements IStateEvent
{
  private IQueryToolState oldState;
  private IQueryToolState newState;

  public StateEvent(Object source, IQueryToolState oldState, IQueryToolState newState)
  {
    super(source);
    this.oldState = oldState;
    this.newState = newState;
  }

  public IQueryToolState getOldState()
  {
    return oldState;
  }

  public IQueryToolState getNewState()
  {
    return newState;
  }
}
