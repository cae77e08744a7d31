package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The query column page manager manages the main query column page for
 * doing report creation.  This class can be used to listen, receive events
 * from, and modify the contents of a query column page.
 *
 */
public class QueryColumnPageManager
{

    private IQuery query;

    private IAvailableColumnsList availableColumnsList;

    private QueryColumnPage queryColumnPage;

    // listens for external events from the query model.
    private ListDataListener queryListListener = new ListDataListener()
    {

        public void intervalAdded(ListDataEvent e) {

            fireItemAdded(e);
        }

        public void intervalRemoved(ListDataEvent e) {

            fireItemRemoved(e);
        }

        public void contentsChanged(ListDataEvent e) {

            fireContentsChanged(e);
        }
    };

    private IQueryPageListener pageListener =  new IQueryPageListener()
    {
        public void pageEvent(final IQueryPageEvent e)
        {

            fireUIEvent(e);
        }
    };


    /**
     * A column model that can be used to monitor an output list.
     */
    private IColumnListModel columnListModel = new ColumnListModel();

    /**
     * A list of the columns available for selection.
     */
    private AvailableColumnList availableColumnList = new AvailableColumnList();

    /**
     * The table model that this query uses to get a sample data.
     */
    private SampleTableModel sampleTableModel = new SampleTableModel();


    /**
     * Query column page manager observes and controls columns
     * on a query column page.
     *
     */
    public QueryColumnPageManager()
    {
    }

    /**
     * Sets a query model.  This query model is used to listen for item
     * changes for display fields.  This should be a mutable query created
     * for use on the client side only.
     *
     * @param query_in
     */
    public void setQueryModel(final IQuery query_in)
    {

        // remove any existing query listeners.
        if (query != null)
        {
            // The old query's listener is removed first so its changes no longer reach this
            // manager.
            query.getDisplayFields().removeListDataListener(queryListListener);
        }

        // set new query model and add a listener to it.
        query = query_in;
        if (query != null)
        {
            // Changes to the display field list now reach the column model through
            // queryListListener.
            query.getDisplayFields().addListDataListener(queryListListener);
        }

        // sync the column model with the display fields from the query model.
        syncColumnModel();
    }


    /**
     * Sets a list of available columns.  This value is required to setup
     * the query column page.
     *
     * @param availableColumnsList_in the available columns list
     */
    public void setAvailableColumnsModel(final IAvailableColumnsList
                                         availableColumnsList_in)
    {

        availableColumnsList = availableColumnsList_in;

        sampleTableModel.setAvailableColumnsModel(availableColumnsList);
        availableColumnList.setAvailableColumnModel(availableColumnsList);
    }

    /**
     * This manager controls all of the query building for the GUI, and it
     * controls all listening actions and page model management.
     *
     * @param columnPage the column page
     */
    public void setPageModel(final QueryColumnPage columnPage)
        throws QueryDAOException
    {

        // assign page and attach models.
        queryColumnPage = columnPage;

        queryColumnPage.setInputListModel(availableColumnList);
        queryColumnPage.setTableModel(sampleTableModel);
        // One ColumnListModel serves as both the table column model and the output list model, so
        // the column order and the selected-field order are the same thing.
        queryColumnPage.setTableColumnModel(columnListModel);

        queryColumnPage.setOutputListModel(columnListModel);
        queryColumnPage.setOutputListModel(columnListModel);
        queryColumnPage.addPageListener(pageListener);
    }

    /**
     * Syncs the fields in this query with the column model of the page.
     */
    private void syncColumnModel() throws RuntimeException
    {

        // remove all items before adding new ones.
        clearAll(columnListModel);

        if (query == null)
        {
            return;
        }

        // now add each field in the query.
        for (int i = 0; i < query.getDisplayFields().size(); i++)
        {
            IDisplayField f = query.getDisplayFields().get(i);
            int pos = availableColumnsList.indexOf(f);

            // add a column to the model using the data contained in the field.
            addColumnFromField(pos, f);
        }
     }

    private void fireContentsChanged(final ListDataEvent e)
    {

        // The event's range is sorted: a selected column of the two swapped stays selected in its
        // new place, otherwise the range's end is selected.
        int selected = queryColumnPage.getOutSelectionModel().getAnchorSelectionIndex();
        queryColumnPage.setOutSelected(selected == e.getIndex1() ? e.getIndex0() : e.getIndex1());

        //check if this column already matches what is in the query model.
        if (columnListModel.getColumn(e.getIndex0()).
            getIdentifier().equals(query.getDisplayFields().get(e.getIndex0())))
        {
            // The column model already matches, which happens when a header drag started the move;
            // moving it again would undo the drag.
            return;
        }
        columnListModel.moveColumn(e.getIndex0(), e.getIndex1());
    }

    private void fireItemRemoved(final ListDataEvent e)
    {

        // for each item removed index range, remove at the first index.
        for (int i = 0; i < e.getIndex1() - e.getIndex0() + 1; i++)
        {
            TableColumn col = columnListModel.getColumn(e.getIndex0());
            columnListModel.removeColumn(col);
        }
    }

    private void fireItemAdded(final ListDataEvent e)
        throws RuntimeException
    {

        // for each item added index range, add the item.
        for (int i = e.getIndex0(); i < e.getIndex1() + 1; i++)
        {
            IDisplayField f = query.getDisplayFields().get(i);
            int pos = availableColumnsList.indexOf(f);

            // add the column to the column model.
            addColumnFromField(pos, f);
        }
    }

    /**
     * The column identifier is the shared mutable field from the available list, not f, while the
     * header text and width come from f. A position with no mutable field adds no column.
     */
    private void addColumnFromField(final int dataPosition, final IDisplayField f)
    {

        // get a reference into the table data pool, which is mutable.
        IDisplayField refField = availableColumnsList.getMutable(dataPosition);

        // if no field referenced by the found position, then return.
        if (refField == null)
        {
            return;
        }

        TableColumn col = new TableColumn();
        col.setHeaderValue(f.getDisplayText());

        // use this field as the table column identifier.
        col.setIdentifier(refField);

        // the model index is set to the data pool position.
        col.setModelIndex(dataPosition);

        col.setPreferredWidth(f.getColumnWidth());
        col.setWidth(f.getColumnWidth());
        col.setResizable(true);

        // add the column.
        columnListModel.addColumn(col);
    }


    /**
     * Clears all columns from this column model.
     */
    private void clearAll(final TableColumnModel columnModel)
    {

        // Always removes column 0 until none are left, because removing shifts the indices.
        while (columnModel.getColumnCount() > 0)
        {

            TableColumn col = columnModel.getColumn(0);
            columnModel.removeColumn(col);
        }
    }

    private void fireUIEvent(final IQueryPageEvent e)
    {

        switch (e.getEventID())
        {
            case 1:

                // remove all from the out list.
                query.getDisplayFields().clearAll();
                break;

            case 2:

                // add all to the out list.
                addAll();
                break;

            case 3:

                // add each selected item.
                if (e.getIndexArray() != null && e.getIndexArray().length > 0)
                {
                    for (int i = 0; i < e.getIndexArray().length; i++)
                    {
                        // Each selected field is appended to the end of the query in the order of
                        // the index array.
                        addItems(e.getIndexArray()[i], e.getIndexArray()[i]);
                    }
                }

                break;

            case 4:

                if (e.getIndexArray() != null && e.getIndexArray().length > 0)
                {
                    // Removes from the last index to the first so that earlier removals do not
                    // shift the indices still to be removed; this assumes the indices are in
                    // ascending order.
                    for (int i = e.getIndexArray().length - 1; i > -1 ; i--)
                    {
                        // remove this item.
                       removeItems(e.getIndexArray()[i], e.getIndexArray()[i]);
                    }
                }
                break;

            case 5:

                // move the query field up.
                query.getDisplayFields().moveUp(queryColumnPage.
                    getOutSelectionModel().getAnchorSelectionIndex());
                break;

            case 6:

                // move the query field down.
                query.getDisplayFields().moveDown(queryColumnPage.
                    getOutSelectionModel().getAnchorSelectionIndex());
                break;

            case 7:

                // a column was moved; update the query model.
                updateQuery(e.getFromIndex(), e.getToIndex());
                break;

            case 8:

                // the table margin changed; update the field widths.
                resizeRequest();
                break;

            default:
        }
    }

    /**
     * Assumes that field i and column i describe the same item; only widths that differ are
     * written back to the field.
     */
    private void resizeRequest()
    {

        // for each field that is also a column, set the field width property
        // if it is different from the column width.
        for (int i = 0; i < query.getDisplayFields().size(); i++)
        {

            // get the next incoming field to set.
            IDisplayField field = query.getDisplayFields().get(i);

            // get the next outgoing column to check with.
            TableColumn column = columnListModel.getColumn(i);

            // if the width in the field is different than that
            // of the column, then update it.
            if (field.getColumnWidth() != column.getWidth())
            {
                field.setColumnWidth(column.getWidth());
            }
        }
    }



    private void updateQuery(final int fromIndex, final int toIndex)
    {

        //check if this column already matches what is in the query model.
        if (columnListModel.getColumn(fromIndex).
            getIdentifier().equals(query.getDisplayFields().get(fromIndex)))
        {
            return;
        }

        // Moves the field one step at a time; for example, moving from 4 to 1 calls moveUp(4),
        // moveUp(3) and moveUp(2).
        if (fromIndex - toIndex > 0)
        {
            for (int i = fromIndex; i > toIndex; i--)
            {
                query.getDisplayFields().moveUp(i);
            }

        } else if (toIndex - fromIndex > 0)
        {
            for (int i = fromIndex; i < toIndex; i++)
            {
                query.getDisplayFields().moveDown(i);
            }
        }
    }


    private void addAll() {

        // An empty available list gives the range 0..-1, which adds nothing.
        addItems(0, availableColumnsList.size() - 1);
    }

    private void addItems(final int fromIndex, final int toIndex)
    {

        for (int i = fromIndex; i < toIndex + 1; i++)
        {
            query.getDisplayFields().add(availableColumnsList.getMutable(i));
        }
    }


    private void removeItems(final int fromIndex, final int toIndex)
    {

        // Removes (toIndex - fromIndex + 1) fields, always at fromIndex, since each removal shifts
        // the rest down.
        for (int i = toIndex; i > fromIndex - 1; i--)
        {
            query.getDisplayFields().removeAt(fromIndex);
        }
    }

    /**
     * Clears all models referenced by this class.
     */
    public void clearModels()
    {

        // The page listener is removed before the page models are reset, so clearing the page
        // sends no events to this manager.
        if (columnListModel != null)
        {
            clearAll(columnListModel);
        }

        if (query != null)
        {
            query.getDisplayFields().removeListDataListener(queryListListener);
            query = null;
        }

        if (queryColumnPage != null)
        {
            queryColumnPage.removePageListener(pageListener);
            queryColumnPage.clearModels();
            queryColumnPage = null;
        }

    }
}
