package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model for sample data to be displayed in a set of columns
 *
 */
public class SampleTableModel extends AbstractTableModel implements TableModel {
  private IAvailableColumnsList columnsList;

  /**
   * Any list change rebuilds the whole table structure, because each list element is a column.
   */
  private ListDataListener listener = new ListDataListener() {
    public void intervalAdded(ListDataEvent e) {
      processListChange();
    }

    public void intervalRemoved(ListDataEvent e) {
      processListChange();
    }

    public void contentsChanged(ListDataEvent e) {
      processListChange();
    }
  };

  /**
   * constructor
   */
  public SampleTableModel() {
  }

  /**
   * assign an AvailableColumns list as a data model
   * @param listModel AvailableColumns list
   */
  public void setAvailableColumnsModel(IAvailableColumnsList listModel) {
    // The listener is removed from the previous list so it no longer fires into this model.
    if (columnsList != null) {
      columnsList.removeListDataListener(listener);
    }
    columnsList = listModel;
    if (columnsList != null) {
      columnsList.addListDataListener(listener);
    }
  }

  private void processListChange() {
    // Table events must be fired on the event dispatch thread. Calls from other threads are
    // re-posted and run again there.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          processListChange();
        }
      });
      return;
    }
    fireTableStructureChanged();
  }

  /**
   * get number of rows
   * @return rows
   */
  public int getRowCount() {
    // the row count is taken from the sample data of the first column
    if (columnsList.size() > 0) {
      IDisplayField field = columnsList.get(0);
      if (field != null) {
        // The row count comes from the first column's sample data length.
        return field.getSampleData().length;
      }
    }
    return 0;
  }

  /**
   * get number of columns
   * @return columns
   */
  public int getColumnCount() {

    return columnsList.size();
  }

  /**
   * get value in cell (only the top two rows have values)
   * @param rowIndex int
   * @param columnIndex int
   * @return value
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Only rows 0 and 1 return values. Out-of-range indices give null instead of an exception.
    if ( (rowIndex < 0) || (rowIndex > 1) ||
        (columnIndex < 0) || (columnIndex > columnsList.size() - 1)) {
      return null;
    }

    IDisplayField item = columnsList.get(columnIndex);
    if (item == null) {
      return null;
    }
    return item.getSampleData()[rowIndex];
  }

}
