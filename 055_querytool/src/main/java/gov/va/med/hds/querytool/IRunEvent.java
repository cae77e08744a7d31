package gov.va.med.hds.querytool;

public interface IRunEvent {
  /**
   * Codes run from 0 to 6. REPORT_SUCCESS can follow either a sensitive or a non-sensitive run.
   */
  public static final int NO_EVENT = 0;
  public static final int REPORT_SETUP = 1;
  /**
   * Fired when the query was successful, contains no private data, and should be presented to the user.
   */
  public static final int REPORT_SUCCESS_NON_SENSITIVE = 2;
  public static final int REPORT_EXCEEDS_MAX_LINES = 3;
  public static final int REPORT_FAILURE = 4;
  /**
   * This is fired when the query ran successfully.  This event can be received
   * with both sensitive and non-sensitive queries.
   */
  public static final int REPORT_SUCCESS = 5;
  public static final int REPORT_CANCELLED = 6;
  public Object getSource();
  public int getEventID();
  public void setEventID(int x);
}
