package gov.va.med.hds.querytool;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface IQuery {
  String DISP = "disp";
  /**
   * Event names nest under "disp", "parm" and "query". The parm names equal those in IConstraint,
   * so the two sources share names.
   */
  String DISP_FIELD_ADD = "disp.add";    // the name of the event when a member is added to the collection
  String DISP_FIELD_REMOVE = "disp.remove";    // the name of the event when a member is removed from
                                                                                  // the collection
  String DISP_FIELD_REMOVE_ALL = "disp.clearAll";
  String PARM = "parm";
  String PARM_ADD = "parm.addConstraint";
  String PARM_CLEARALL = "parm.clearAll";
  String PARM_CLEAR = "parm.clearConstraint";
  String QUERY = "query";
  String QUERY_DISPLAYNAME = "query.displayName";
  String QUERY_ID = "query.id";
  String QUERY_NAME = "query.name";
  String QUERY_ALL = "query.all";
  
  void addDataNeededListener(IDataNeededListener listener);
  void removeDataNeededListener(IDataNeededListener listener);
  void addFinalizeListener(IFinalizeListener listener);
  void removeFinalizeListener(IFinalizeListener listener);
  void addPropertyChangeListener(PropertyChangeListener listener);
  void removePropertyChangeListener(PropertyChangeListener listener);
  /**
   * Here get and set a display name for the query. This name should be set by querylist management logic according to
   * policy -- canonical functional operation can use this property as the display name, as opposed to
   * name, when filling query objects with state. The display name is
   * the name shown in the query list and as the name of the query when it is run.
   * @param caption String
   **/
  String getDisplayName();
  void setDisplayName(String caption);
  boolean isQueryChanged();
  void setChanged(boolean x); 
  /**
   * This property represents an identifier for the query that has the same value as it's display name. Use this
   * for lookups instead of the displayname, because getDisplayName can change during the lifetime of a query.
   * @return String
   **/
  String getName();
  /**
   * Keep the name stable once it is set. Lookups rely on it, while the display name may change
   * during the life of the query.
   */
  void setName(String x);
  /**
   * These are separate checks, because a query can hold an ID that was issued but never saved.
   */
  boolean isUnsavedQueryID();
  boolean isNullQueryID();
  void setHydrateRequested(boolean x);
  boolean isHydrateRequested();
  void setChanging(boolean x);
  boolean isChanging();
  IQueryID getQueryID();
  void setQueryID(IQueryID x);
  void reset();
  Object getUserContext();
  boolean isValueSetComplete();
  List getDisplayFieldTypes();
  IDisplayFieldList getDisplayFields();
  /**
   * Returns a single IConstraint object for the query's criteria.
   */
  IConstraint getConstraints();
  void init();
}
