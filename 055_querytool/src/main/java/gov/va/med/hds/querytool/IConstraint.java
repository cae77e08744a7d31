package gov.va.med.hds.querytool;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

public interface IConstraint {
  String ROOT="0";
  /**
   * These names equal IQuery.PARM_ADD, PARM_CLEAR and PARM_CLEARALL, and PARM_CHANGE equals
   * IQuery.PARM, so a listener cannot tell from the name alone which of the two fired.
   */
  String PARM_ADD = "parm.addConstraint";    // the name of the event when a member is added to the collection
  String PARM_REMOVE = "parm.clearConstraint";    // the name of the event when a member is removed from
                                                                                  // the collection
  String PARM_CHANGE = "parm";   // the name of the event when the contents of a member change
  String PARM_REMOVE_ALL = "parm.clearAll";
  
  void addDataNeededListener(IParmDataNeededListener listener);
  void removeDataNeededListener(IParmDataNeededListener listener);
  void addRelationship(String relationship);
  void clearAll();
  void clearRelationships();
  void addValue(IValue x);
  boolean isValueSetComplete();
  /**
   * Iterator and List are raw types, so the element types are left to the implementation.
   */
  Iterator iterator();
  List getDisplayFieldTypes();
  List getCriterion(Object searchTag);
  List clearTag(Object tag);
  void addPropertyChangeListener(PropertyChangeListener l);
  void removePropertyChangeListener(PropertyChangeListener l);
  void getSetTags(List tags);
  void setTag(Object tagRef);
}
