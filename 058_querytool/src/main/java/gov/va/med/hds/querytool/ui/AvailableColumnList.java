package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IAvailableColumnsList;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The AvailableColumnList class is a ListModel that show items from an
 * IAvailableColumnsList.
 */
public class AvailableColumnList extends AbstractListModel
                                 implements ListModel {


  /**
   * The AvailableColumnsList used with this list.
   */
  private IAvailableColumnsList columnList;

  /** The list data listener monitoring the ColumnList */
  private ListDataListener listener = new ListDataListener() {

    /**
     * When intervals are added to the ColumnList, force this list to respond.
     * @param e ListDataEvent
     */
    public void intervalAdded(ListDataEvent e) {
      processListChange(e);
    }

    /**
     * When intervals are removed to the ColumnList, force this list to respond.
     * @param e ListDataEvent
     */
    public void intervalRemoved(ListDataEvent e) {
      processListChange(e);
    }

    /**
     * When the contents are changed in the ColumnList, force this list to respond.
     * @param e ListDataEvent
     */
    public void contentsChanged(ListDataEvent e) {
      processListChange(e);
    }
  };


  /**
   * Constructs a AvailableColumnList that is empty.
   */
  public AvailableColumnList() {
  }


  /**
   * Replaces the current AvailableColumnsList and begins list model relay.
   *
   * @param columnList IAvailableColumnsList
   */
  public void setAvailableColumnModel(IAvailableColumnsList columnList) {

    // Remove listener from old list.
    if (this.columnList != null) {
      // The listener is detached from the replaced list so that its events no longer reach this
      // model.
      this.columnList.removeListDataListener(listener);
    }

    // Add the listener to the new list.
    this.columnList = columnList;
    if (columnList != null) {
      columnList.addListDataListener(listener);
    }
  }


  /**
   * Returns the size of the list.
   *
   * @return the number of columns in the model
   */
  public int getSize() {
    // A column list must be set first; with none set, getSize and getElementAt throw
    // NullPointerException.
    return columnList.size();
  }


  /**
   * Return the column located at index.
   */
  public Object getElementAt(int index) {
    return columnList.get(index);
  }


  /**
   * Process the list change on the event dispatching thread.
   * @param e ListDataEvent
   */
  private void processListChange(final ListDataEvent e) {
    // IF this is not the event-dispatching thread then invoke the later method for this thread.
    if (!SwingUtilities.isEventDispatchThread()) {
      // Changes made on other threads are reposted to the event dispatch thread, so listeners of
      // this model are only ever notified there.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          processListChange(e);
        }
      });
      return;
    }

    // Dispatch the list event to the listeners on this list.
    switch(e.getType()) {
      // Indexes pass through unchanged because this model exposes the column list in the same
      // order; only the event source becomes this model.
      case ListDataEvent.INTERVAL_ADDED:
        fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
        break;
      case ListDataEvent.INTERVAL_REMOVED:
        fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
        break;
      case ListDataEvent.CONTENTS_CHANGED:
        fireContentsChanged(this, e.getIndex0(), e.getIndex1());
        break;
    }
  }
}
