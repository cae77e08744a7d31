package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This interface represents view model to be used for displaying a field
 * in the query tool display, such as the list box.
 * This may seem strange because the IQueryDisplay model is based on interfaces,
 * but view models are rigidly defined at this time. Eventually the display should
 * use elements instead of jtypes and be view-model interface driven.
 *
 */
public interface IDisplayField  {

  // names of the property change events fired by display fields
  public static final String DISPLAY_TEXT_PROPERTY="disp.displayText";
  /**
   * These names share the "disp" prefix with the IQuery display events such as "disp.add", so a
   * listener filtering on that prefix receives both field and query display events.
   */
  public static final String COL_WIDTH_PROPERTY = "disp.columnWidth";
  public static final String ID_PROPERTY = "disp.id";

  public void setDisplayText(String x);

  public void setColumnWidth(int x);

  public void setID(Object x);

  /**
   * Width is an int with no stated unit or range.
   */
  public int getColumnWidth();

  public Object getID();

  public String getDisplayText();

/**
 * For future use: run model accepts an overlay of this as well as a
 * label when it creates its labels at run time. The ListDisplayName string
 * should be used in lists for permanent string based lists of this field (for
 * example when using this in a picklist or for a list based on an IItemType or
 * some such thing. The DisplayText string is what should be used
 * as the initial value of the label when labelfactories are created
 * at the start of a run time (for example in the query and field based
 * column headers).
 * @return String
 */
  public String getListDisplayName();

/**
 * For future use: sample data is used in an interactive run mode
 * so that users can see what kind of data will be produced for each
 * field of a query as it is built, but without receiving actual
 * patient data.
 * @return String[]
 */
  public String[] getSampleData();

/**
 * For future use: sort type may be employed so that the run model
 * can determine how to sort this field when it is sorted. If sortType
 * is a string-- the run model will use the stringlabelfactory to set up
 * the labels for this field, after all this will track the report's language
 * per the setting of the user modelface that crosses the continuity of care
 * interface.
 * @return String
 */
  public String getSortType();
  public void setListDisplayName(String x);
  public void setSampleData(String[] x);
  public void setSortType(String x);
  /**
   * Category has no setter here, so its value is fixed by the implementation.
   */
  public String getCategory();
  
  public void addPropertyChangeListener(PropertyChangeListener l);
  public void removePropertyChangeListener(PropertyChangeListener l);
  /**
   * Because this method is public, any caller can deliver an event to this field's listeners, not
   * only the field's own setters.
   */
  public void firePropertyChanged(PropertyChangeEvent pce);
}
