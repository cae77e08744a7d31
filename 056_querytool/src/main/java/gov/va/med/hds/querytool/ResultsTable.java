package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.PatientDemographics;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A Table Model for the report results
 */
public class ResultsTable extends AbstractTableModel implements IResultsTable
{

  /**
   * Number of rows in the data set; use Query.getRowCount().
   */
  private int rowSize;

  /**
   * Number of columns (of display fields) in the result set; use
   * Query.getDisplayFields().size().
   */
  private int columnSize;

  /**
   * The capacity of the row buffer.
   */
  private int capacity = 300;

  /**
   * The buffer of rows of query data.
   */
  private Map rowBuffer = new HashMap(capacity);

  /**
   * The list of keys in the row buffer; first in, first out ...
   */
  private LinkedList keyList = new LinkedList();

  /**
   * The dao to get query data from; this is the "final" results returned from
   * query execution.
   */
  private ICompleteQueryDataDAO runCompleteDAO;

  /**
   * The number of rows to get in a batch
   */
  private final int READ_AHEAD = 20;

  /**
   * The query associated with the results table.
   */
  private IQuery query;

  /**
   * The runtime context of the model.
   */
  private IRuntimeContext runtime;

  /**
   * The column that indicates the sort column.
   */
  private int sortColumn;

  /**
   * The direction of the sort; 1 = ascending.
   */
  private int sortDirection;

  /**
   * Default constructor
   */
  private ResultsTable()
  {
  }

  /**
   * ResultsTable constructor; saves the query, DAO and row count and sorts on
   * the first column.
   *
   * @param query
   *            the query being represented
   * @param runCompleteDAO
   *            a DAO that gets report data from the Run-Completed directory
   *            only; no queries or status objects are present here.
   * @param rowSize
   *            the number of rows in the results
   * @param bufferCapacity
   *            the capacity of the row buffer; ignored if not positive
   * @throws QueryDAOException
   *             on error setting the initial sort
   */
  public ResultsTable(IQuery query, ICompleteQueryDataDAO runCompleteDAO, int rowSize, int bufferCapacity)
    throws QueryDAOException
  {
    this();
    // The query needs at least one display field, because init sorts on index 0.
    columnSize = query.getDisplayFields().size();
    this.query = query;
    this.rowSize = rowSize;
    // The buffer is rebuilt only for a positive capacity different from the default 300.
    if (bufferCapacity > 0 && bufferCapacity != capacity)
    {
      this.capacity = bufferCapacity;
      this.rowBuffer = new HashMap(capacity);
    }
    this.runCompleteDAO = runCompleteDAO;
    init();
  }

  /**
   * Perform any initialization needed;
   * <ul>
   * <li>Set the table sort to the first column (as users expect)
   * </ul>
   * @throws QueryDAOException
   *             on error setting the sort
   */
  private void init() throws QueryDAOException
  {
    setSortColumn(query.getDisplayFields().get(0), true);

  }

  public int getRowCount()
  {
    return rowSize;
  }

  public int getColumnCount()
  {
    return columnSize;
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // After clearModels, every cell reads as an empty string.
    if (runCompleteDAO == null)
    {
      return "";
    }
    Object result = new String("");
    int startRow = rowIndex;
    int endRow = rowIndex;

    // Check for data; if not there, get some
    String key = Integer.toString(rowIndex);
    // A missing row loads a window of up to 21 rows in the scroll direction. If row 51 is buffered
    // (scrolling up), row 50 loads rows 30..50. If row 49 is buffered, it loads 50..70. If neither
    // is buffered, it loads only 50.
    if (!rowBuffer.containsKey(key))
    {
      if (!nextRowHasData(startRow))
      {
        if (previousRowHasData(startRow))
        {
          endRow = startRow + READ_AHEAD;
        }
      } else
      {
        endRow = startRow - READ_AHEAD;
      }

      // Guard for bad numbers
      if (endRow > rowSize - 1)
      {
        // The window is clamped to 0..rowSize-1. With rowSize 60, row 50 scrolling down loads
        // 50..59.
        endRow = rowSize - 1;
      } else if (endRow < 0) endRow = 0;
      // An upward window was built as end < start, so swapping gives the DAO an ascending range.
      if (endRow < startRow)
      {
        int temp = startRow;
        startRow = endRow;
        endRow = temp;
      }

      // On a DAO error nothing is buffered, the cell shows an empty string, and the next access
      // retries.
      IReportRow[] rows = new IReportRow[0];
      try
      {
        rows = runCompleteDAO.getReportRow(startRow, endRow);
      } catch (QueryDAOException e)
      {
        runtime.getLogger(getClass()).error("Error retrieving result table data.", e);
      }
      for (int x = 0; x < rows.length; x++)
      {
        // Keys are row indexes as strings. This assumes the DAO returns rows in order starting at
        // startRow.
        String addKey = Integer.toString(startRow + x);
        rowBuffer.put(addKey, rows[x]);
        keyList.add(addKey);
      }
      // Eviction runs after the insert, so the buffer can briefly exceed capacity by one window.
      removeExcessOverCapacity();
    }
    IReportRow row = (IReportRow) rowBuffer.get(key);
    if (row != null)
    {
      result = row.getItem(columnIndex);
    }
    return result;
  }

  /**
   * Compare the capacity of the row buffer with the size of the key list; the
   * keys are enumerated in the order they are added from first to last. While
   * the record count exceeds the buffer capacity, remove the one first in and
   * remove from the key list..
   */
  private void removeExcessOverCapacity()
  {
    // Eviction follows insertion order, not last use, so a row read often can still be dropped
    // first.
    while (rowBuffer.size() > capacity)
    {
      rowBuffer.remove(keyList.get(0));
      keyList.remove(0);
    }
  }

  /**
   * Test to see if the next number row already has data.
   *
   * @param rowIndex
   *            the row index
   * @return boolean true if next row has a validated data row
   */
  private boolean nextRowHasData(int rowIndex)
  {
    return rowBuffer.containsKey(Integer.toString(rowIndex + 1));
  }

  /**
   * Test to see if the row at the previous row number already has data.
   *
   * @param rowIndex
   *            the row index
   * @return boolean true if previous row has a validated data row
   */
  private boolean previousRowHasData(int rowIndex)
  {
    return rowBuffer.containsKey(Integer.toString(rowIndex - 1));
  }

  /**
   * Get the ReportRow key for a given row. First check to see whether the row
   * has data; if not, get it.
   *
   * @param row
   *            the row index
   * @return IReportRow; the key for the row
   */
  private IReportRow getRowKey(int row)
  {
    String key = Integer.toString(row);
    if (!rowBuffer.containsKey(key))
    {
      // Called only for its side effect of filling the buffer around this row.
      getValueAt(row, 0);
    }
    return (IReportRow) rowBuffer.get(key);

  }

  /**
   * Clear out the current rows and buffer; notify listeners that the table
   * data changed.
   */
  public void reset()
  {
    // Buffer and key list are cleared together so eviction order stays in step with the buffer.
    // The change event makes the table fetch cells again.
    rowBuffer.clear();
    keyList.clear();
    super.fireTableDataChanged();
  }

  /**
   * Set the sort column; the parameter is the popup menu list sort column of
   * the table. For a column that has a database field sort order, execute that
   * sort.
   *
   * @param field
   *            the Display Field which is the sort by field column.
   * @param ascending
   *            the boolean; if true, sort is ascending order; if false sort is
   *            descending order
   * @throws QueryDAOException
   *             on error in the query.
   */
  public void setSortColumn(IDisplayField field, boolean ascending) throws QueryDAOException
  {
    // Cached rows are dropped first because they are in the old sort order.
    reset();
    if (runCompleteDAO != null)
    {
      runCompleteDAO.setSortField(field, ascending);
    }
  }

  /**
   * Save the DAO in a member var.
   *
   * @param completeQueryDataDAO
   *            Complete DAO.
   */
  public void setDAOModel(ICompleteQueryDataDAO completeQueryDataDAO)
  {
    this.runCompleteDAO = completeQueryDataDAO;
  }

  /**
   * Request detail data to the call-back interface. The cached row object has
   * the correct "key" for the row for retrieval of the detail information.
   *
   * @param row
   *            the Index of the row to get
   * @param detailReceivable
   *            the call back receiver of the detail information
   */
  public void getDetailRequest(int row, IDetailReceivable detailReceivable)
  {
    // With no DAO, getValueAt buffers nothing, and the check below returns before any request.
    IReportRow rowKey = getRowKey(row);
    if (runCompleteDAO == null)
    {
      return;
    }
    try
    {
      runCompleteDAO.detailResultsRequest(rowKey, detailReceivable);
    } catch (QueryDAOException e)
    {
      // The receiver gets error text in place of detail, so a caller waiting on it is still
      // answered.
      detailReceivable.setDetail("Error retrieving data; see log for details.");
      runtime.getLogger(getClass()).error("Error getting detail data: key=" + rowKey, e);
    }
  }

  /**
   * Get the patient detail object for a given row.
   *
   * @param rowIndex
   *            the index for the row to retrieve; the row key will be used for
   *            the "mini query"
   * @param patDetailReceivable
   *            the call back "filler" of the patient detail information
   */
  public void getPatientDetailRequest(int rowIndex, IPatDetailReceivable patDetailReceivable)
  {

    IReportRow rowKey = getRowKey(rowIndex);
    if (runCompleteDAO == null)
    {
      return;
    }
    try
    {
      runCompleteDAO.patientInfoRequest(rowKey, patDetailReceivable);
    } catch (QueryDAOException e)
    {
      // A placeholder patient carries the error text to the receiver.
      patDetailReceivable.setPatient(new PatientDemographics("", "*Error* (See log)", "", ""));
      runtime.getLogger(getClass()).error("Error getting patient detail data: key=" + rowKey, e);
    }
  }

  /**
   * Set the runtime context on the model; save in a local member var.
   *
   * @param runtime
   *            the runtime
   */
  public void setRuntime(IRuntimeContext runtime)
  {
    this.runtime = runtime;
  }

  /**
   * Sort the columns; save the column position and direction.
   *
   * @param sortColumn -
   *                    the column position (table column position)
   * @param direction
   *                    the sort order; 1 = ascending
   * @throws QueryDAOException
   *                    on error
   */
  public void setSortColumn(int sortColumn, int direction) throws QueryDAOException
  {
    this.sortColumn = sortColumn;
    this.sortDirection = direction;
    // Any direction other than 1 sorts descending. sortColumn indexes the query's display fields.
    setSortColumn(query.getDisplayFields().get(sortColumn), direction == 1);

  }

  /**
   * Get the sort column position; saved when set.
   *
   * @return int; the sort column position
   */
  public int getSortColumnPosition()
  {
    return sortColumn;
  }

  /**
   * Return the direction for the sort; 1 = ascending.
   *
   * @return int
   */
  public int getSortDirection()
  {
    return sortDirection;
  }

  /**
   * Clear any reference to DAO's and Queries so that references held by the
   * model are released.
   *
   */
  public void clearModels()
  {
    // Releases references. Cells then read as empty strings.
    this.query = null;
    runCompleteDAO = null;

  }
}
