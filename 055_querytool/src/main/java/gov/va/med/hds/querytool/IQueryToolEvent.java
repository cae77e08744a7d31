/*
 * Notification that the query tool sends to IQueryToolListener: an integer kind from the constants
 * below, its source, and the query and value it concerns.
 */
package gov.va.med.hds.querytool;

/**
 * This interface represents notification objects sent by the queryTool object model.
 *
 */
public interface IQueryToolEvent {
  /**
   * Zero means no event; the other kinds run from 1 to 18 with no gaps or repeats.
   */
  public static final int NO_EVENT = 0;
  public static final int MESSAGE = 1;
  public static final int ERROR = 2;
  public static final int CURRENT_QUERY_SET = 3;
  public static final int HOME_PAGE = 4;
  public static final int EDIT_QUERY = 5;
  public static final int EDIT_PARAMETER = 6;
  public static final int CONFIRM_DELETE = 7;
  public static final int RENAME = 8;
  public static final int RUN_STARTED = 9;
  public static final int RUN_RESTARTED = 10;
  public static final int RUN_COMPLETE_NON_SENSITIVE = 11;
  public static final int RUN_COMPLETE = 12;
  public static final int SAVE_AS = 13;
  public static final int SELECT = 14;
  public static final int PRINT = 15;
  public static final int EXPORT = 16;
  public static final int UNSELECT = 17;
  public static final int STOPPED = 18;


  public int getEventID();
  public Object getSource();
  public IQuery getQuery();
  public IValue getValue();
}
