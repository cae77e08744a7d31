package gov.va.med.hds.querytool;

import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.ActionEvent;

/**
 * The action event handed to the query tool's actions. Its id is one of the
 * IQueryActionEvent constants (or the id of a plain event it wraps); the old and
 * new values carry what the action works on (a name, an IValue, a list item, a
 * column index).
 */
public class QueryActionEvent extends ActionEvent implements IQueryActionEvent
{
  private IQueryID queryID;
  private Object oldValue;
  private Object newValue;
  private boolean consumed;

  public QueryActionEvent(Object source, int id)
  {
    super(source, id, null);
  }

  public void setQueryID(IQueryID queryID)
  {
    this.queryID = queryID;
  }

  public IQueryID getQueryID()
  {
    return queryID;
  }

  public void setOldValue(Object oldValue)
  {
    this.oldValue = oldValue;
  }

  public Object getOldValue()
  {
    return oldValue;
  }

  public void setNewValue(Object newValue)
  {
    this.newValue = newValue;
  }

  public Object getNewValue()
  {
    return newValue;
  }

  public void consumeEvent()
  {
    consumed = true;
  }

  public boolean isEventConsumed()
  {
    return consumed;
  }
}
