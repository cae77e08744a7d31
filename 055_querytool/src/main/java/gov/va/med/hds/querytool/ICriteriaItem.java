package gov.va.med.hds.querytool;

import java.util.List;

/**
 * This interface represents the model that the UI for one query item uses.
 * ContextTemplateUI.jfrm defines what elements this model must provide and use.
 *
 */
public interface ICriteriaItem {
  /**
   * Fixed id string for the null editor. Since getEditorID returns Object, match it with equals
   * rather than ==.
   */
  public static final String NULL_EDITOR = "null.editor";   // the null editor id

/**
 * Here get and set the user text that describes this parm.
 * @return String
 */
  public String getCaption();

/**
 * Here get and set the identifier for the editing context UI
 * this model requires for value entry. For example, the id for an age
 * range.
 * @return Object
 */
  public Object getEditorID();

/**
 * Here get and set the constraint as one or more tokens. For
 * example, these may be Grouper class names occurring directly after and
 * before the literal IN. For example Patients IN Cohort Groups X, Y and Z.
 * Implementations are free to decide how to encode tokens such as a list
 * or whatever is convenient
 * @return String
 */
  public String getConstraintName();

/**
 * Here get and set the order of this qualifier relative to other
 * qualifiers in the view. Order is the relative view position, starting
 * with one as the left most qualifier in the view.
 * @return int
 */
  public int getOrder();

/**
 * Here get and set the identifier of the constraint that uniquely describes
 * this qualifier. The details of what this is are dependent on the
 * constraint's object model.
 * @return String
 */
  public String getTag();

/**
 * Here get and set a list of values that the qualifier will use when
 * retrieving data. For example, values might be the lower and upper
 * bounds of an age range for an AgeRange IValueDisplay.
 * The values will be appropriate for the qualifier that is built
 * over this model-- the implementation needed to make
 * them appropriate and to confirm that the values are complete
 * enough to constrain query retrieval in a meaningful way is up
 * to client logic.
 * @return List
 */
  public List getValues();
  /**
   * Each setter pairs with a getter documented above. getValues has no matching setter here.
   */
  public void setCaption(String x);
  public void setEditorID(Object x);
  public void setConstraintName(String x);
  /**
   * Order starts at one for the leftmost qualifier. Zero or negative values have no stated
   * meaning.
   */
  public void setOrder(int x);
  /**
   * The tag is a String here, while IConstraint.setTag takes its tag as an Object.
   */
  public void setTag(String x);
}
