package gov.va.med.hds.querytool;

import javax.swing.event.ListDataListener;

/**
 * This defines the model that knows the currently selected set of columns.
 * It is published as a list model.
 */
public interface IDisplayFieldList {
/**
 * Apparently we can't have items added to or removed from a picklist.
 * This is because their setup method reloads the listbox.
 * There is a setChangingModel method for them that deactivates the bound list
 * control while the list is manipulated. This means that we can't overload
 * add and remove methods on the picklist model.
 * We can do it the other way round though, so add, removeAt, and remove are
 * defined here.
 * @param x IDisplayField - the field to add to the list
 */
  public boolean add(IDisplayField x);
  public IDisplayField removeAt(int index);
  public boolean remove(IDisplayField x);
  /**
   * contains returns an int rather than a boolean, the same type that indexOf returns.
   */
  public int contains(IDisplayField x);
  /**
   * moveUp and moveDown take an index. What happens when an item is moved past either end is left
   * to the implementation.
   */
  public void moveUp(int item);
  public void moveDown(int item);
  /**
   * Wrap edits in setChangingModel(true) and setChangingModel(false) so the bound list control
   * stays inactive while the list changes.
   */
  public void setChangingModel(boolean x);
  public void clearAll();
  public int indexOf(IDisplayField x);
  public IDisplayField get(int index);
  public int size();
  public void addListDataListener(ListDataListener l);
  public void removeListDataListener(ListDataListener l);
}
