package gov.va.med.hds.querytool;

import java.util.EventObject;

/**
 * A query tool event object
 *
 */
public class QueryToolEvent extends EventObject implements IQueryToolEvent
{
  /**
   * The identification of this event.
   */
  private int eventID = 0;

  /**
   * The query, if any, for this event.
   */
  private IQuery query;

  /**
   * The value, if any, for this event.
   */
  private IValue value;

  /**
   * @param source  the source of the event
   */
  public QueryToolEvent(Object source)
  {
    super(source);
  }

  /**
   * Constructors that take no id leave it 0. Query and value stay null unless passed.
   */
  public QueryToolEvent(Object source, int eventID)
  {
    super(source);
    this.eventID = eventID;
  }

  public QueryToolEvent(Object source, int eventID, IQuery query)
  {
    super(source);
    this.eventID = eventID;
    this.query = query;
  }

  public QueryToolEvent(Object source, int eventID, IQuery query, IValue value)
  {
    super(source);
    this.eventID = eventID;
    this.query = query;
    this.value = value;

  }

  /**
   * QueryTool looks this id up, as a decimal string, in its event-to-state map.
   */
  public int getEventID()
  {
    return eventID;
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryToolEvent#getQuery() The current query (if any)
   */
  public IQuery getQuery()
  {
    return query;
  }

  /*
   * (non-Javadoc)
   *
   * @see gov.va.med.hds.querytool.IQueryToolEvent#getValue()
   */
  public IValue getValue()
  {
    return value;
  }

}
