package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IDisplayFieldList;
import gov.va.med.hds.querytool.IQuery;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds the results table's columns from a query's display fields, in their order.
 */
public class ColumnModelFactory
{
    private ColumnModelFactory()
    {
    }

    /**
     * Column i shows model column i, headed by display field i's text at its width.
     */
    public static TableColumnModel getModel(IQuery query)
    {
        TableColumnModel model = new DefaultTableColumnModel();
        IDisplayFieldList fields = query.getDisplayFields();
        for (int i = 0; i < fields.size(); i++)
        {
            IDisplayField field = fields.get(i);
            TableColumn column = new TableColumn(i, field.getColumnWidth());
            column.setHeaderValue(field.getDisplayText());
            model.addColumn(column);
        }
        return model;
    }
}
