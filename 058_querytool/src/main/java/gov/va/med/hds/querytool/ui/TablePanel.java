/*
 * Wraps a JTable in a scroll pane and shows whatever data model and column model the caller sets,
 * so the caller owns the columns.
 */
package gov.va.med.hds.querytool.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The sample table of the field selection page; its columns can be dragged and resized.
 */
public class TablePanel
    extends JPanel
{
    private JTable table = new JTable();

    public TablePanel()
    {
        setLayout(new BorderLayout());
        // With this off, setting a new table model keeps the column model given by
        // setTableColumnModel, whatever order the two calls come in.
        table.setAutoCreateColumnsFromModel(false);
        // Columns keep their own widths, and the pane scrolls sideways when they are wider than
        // the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(true);
        table.getTableHeader().setResizingAllowed(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTableHeader getTableHeader()
    {
        return table.getTableHeader();
    }

    public void setTableModel(TableModel model)
    {
        table.setModel(model);
    }

    public void setTableColumnModel(TableColumnModel model)
    {
        table.setColumnModel(model);
    }
}
