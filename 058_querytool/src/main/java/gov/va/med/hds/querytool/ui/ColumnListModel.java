package gov.va.med.hds.querytool.ui;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;

/**
 * A <code>ColumnListModel</code> supplies the data model for
 * <code>ColumnList</code>s.
 */
public class ColumnListModel extends DefaultTableColumnModel implements IColumnListModel {


  //~ Constructors =============================================================

  public ColumnListModel() {
  }


  //~ Methods ==================================================================

  /**
   * Returns the size of the list (the number of columns).
   *
   * @return int
   */
  public int getSize() {
    // The list view has one entry per table column, in the current column order.
    return super.getColumnCount();
  }


  /**
   * Return the identifier of the column located at param.
   *
   * @param param int
   *
   * @return Object
   */
  public Object getElementAt(int param) {
    // List elements are column identifiers, not TableColumn objects.
    return super.getColumn(param).getIdentifier();
  }


  /**
   * Use the listenerlist listElement facility to add list data listener.
   *
   * @param _listener ListDataListener
   */
  public void addListDataListener(ListDataListener _listener) {
    // List listeners are kept in the inherited listener list under the ListDataListener key,
    // apart from the column model listeners.
    listenerList.add(ListDataListener.class, _listener);
  }


  /**
   * Use the listenerlist to remove a list data listener.
   *
   * @param _listener ListDataListener
   */
  public void removeListDataListener(ListDataListener _listener) {
    listenerList.remove(ListDataListener.class, _listener);
  }


  /**
   * Invoked when a column is moved; also fires a list changed event.
   * @param e TableColumnModelEvent
   */
  protected void fireColumnMoved(TableColumnModelEvent e) {
    // Table column listeners are told first and list listeners afterwards; the same order holds
    // for add and remove.
    super.fireColumnMoved(e);

    // DefaultTableColumnModel.moveColumn fires even when both indexes are equal, as happens during
    // a drag within one slot; such events and negative indexes produce no list event.
    if (e.getFromIndex() > -1 && e.getToIndex() > -1
        && e.getFromIndex() != e.getToIndex()) {
      // ListDataEvent stores the smaller index first, so a move from 5 to 2 reports contents
      // changed over 2..5.
      fireListChanged(e.getFromIndex(), e.getToIndex());
    }
  }


  /**
   * Fire a list changed event.
   * @param i int, starting changed index
   * @param j int, endig change index
   */
  private void fireListChanged(int i, int j) {
    // The count is checked first so that no array or event is built when there are no list
    // listeners.
    if (listenerList.getListenerCount(ListDataListener.class) > 0) {
      // getListeners returns an array of the key type, so the cast holds. The array is a snapshot,
      // and it lists the most recently added listener first.
      ListDataListener[] list = (ListDataListener[]) listenerList.getListeners(
                                        ListDataListener.class);
      ListDataEvent listDataEvent = new ListDataEvent(this,
                                                      ListDataEvent.CONTENTS_CHANGED,
                                                      i, j);

      for (int k = 0; k < list.length; k++) {
        list[k].contentsChanged(listDataEvent);
      }
    }
  }


  /**
   * Fire a list added event.
   *
   * @param i int
   * @param j int
   */
  private void fireListAdded(int i, int j) {
    if (listenerList.getListenerCount(ListDataListener.class) > 0) {
      ListDataListener[] list = (ListDataListener[]) listenerList.getListeners(
                                        ListDataListener.class);
      ListDataEvent listDataEvent = new ListDataEvent(this,
                                                      ListDataEvent.INTERVAL_ADDED,
                                                      i, j);

      for (int k = 0; k < list.length; k++) {
        list[k].intervalAdded(listDataEvent);
      }
    }
  }


  /**
   * Fire a list removed event.
   * @param i int
   * @param j int
   */
  private void fireListRemoved(int i, int j) {
    if (listenerList.getListenerCount(ListDataListener.class) > 0) {
      ListDataListener[] list = (ListDataListener[]) listenerList.getListeners(
                                        ListDataListener.class);
      ListDataEvent listDataEvent = new ListDataEvent(this,
                                                      ListDataEvent.INTERVAL_REMOVED,
                                                      i, j);

      for (int k = 0; k < list.length; k++) {
        list[k].intervalRemoved(listDataEvent);
      }
    }
  }


  /**
   * Fire a column added event.
   * @param e TableColumnModelEvent
   */
  protected void fireColumnAdded(TableColumnModelEvent e) {
    super.fireColumnAdded(e);
    // The new column sits at the to index of the column event.
    fireListAdded(e.getToIndex(), e.getToIndex());
  }


  /**
   * Fire a column removed event.
   * @param e TableColumnModelEvent
   */
  protected void fireColumnRemoved(TableColumnModelEvent e) {
    super.fireColumnRemoved(e);
    fireListRemoved(e.getFromIndex(), e.getFromIndex());
  }
}
