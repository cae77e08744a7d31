/*
 * Splits the rows of a JTable into pages and draws them below the header and above the footer of
 * HeaderFooter. The first print call measures the header, footer and criteria once and keeps the
 * heights in fields. Every call then works out which rows its page holds from those heights and
 * the row height. Page 0 always exists and carries the criteria, while a later page exists only
 * while rows are left.
 */
package gov.va.med.hds.querytool.ui.printables;

import gov.va.med.hds.cd.print.ConstructionException;
import gov.va.med.hds.cd.print.printables.HeaderFooter;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Prints the results of a query: the report name and run time in the header, the query's
 * criteria on the first page, then the results table, its column headings repeated on every page,
 * the columns scaled down to the page width when they are wider.
 */
public class QueryResultTablePrintable extends HeaderFooter
{
    private static final Font TABLE_FONT = new Font("SansSerif", Font.PLAIN, 8);
    private static final Font HEADING_FONT = new Font("SansSerif", Font.BOLD, 8);
    /**
     * Points of space above and below the body, also added under the criteria.
     */
    private static final double GAP = 6;
    private static final int CELL_INSET = 2;

    private JTable table;
    private IHTMLSelectionModel queryConstraints;
    /** Height of the header and footer boxes, measured before the first page is laid out. */
    private double headerHeight = -1;
    private double footerHeight;
    private JEditorPane criteriaPane;
    /**
     * Stays 0 when there are no constraints, so the first page then holds as many rows as the
     * others.
     */
    private double criteriaHeight;

    public QueryResultTablePrintable(IRuntimeContext runtime, JTable detailTable,
        IHTMLSelectionModel queryConstraints, String dateTimeString, IQuery currentQuery)
        throws ConstructionException
    {
        super(runtime, currentQuery.getDisplayName(), dateTimeString);
        this.table = detailTable;
        this.queryConstraints = queryConstraints;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
        throws PrinterException
    {
        layout(pageFormat);
        double bodyHeight = pageFormat.getImageableHeight() - headerHeight - footerHeight - 2 * GAP;
        int rowHeight = rowHeight();
        int rowCount = table.getRowCount();
        // Rows that fit on the first page (below the criteria) and on each following page, one row
        // height always going to the column headings.
        int firstPageRows = Math.max(0, (int)((bodyHeight - criteriaHeight) / rowHeight) - 1);
        // For example, a body of 600 with rows of 12 and criteria of 120 gives 480 / 12 - 1 = 39
        // rows on page 0 and 600 / 12 - 1 = 49 rows on each later page, so page 2 starts at row 39
        // + 49 = 88. Keeping at least one row on each later page makes the pages advance.
        int pageRows = Math.max(1, (int)(bodyHeight / rowHeight) - 1);
        int firstRow;
        // Page 0 is printed even when there are no rows, so the criteria always come out.
        if (pageIndex == 0)
        {
            firstRow = 0;
        }
        else
        {
            firstRow = firstPageRows + (pageIndex - 1) * pageRows;
            if (firstRow >= rowCount)
            {
                return NO_SUCH_PAGE;
            }
        }
        int lastRow = Math.min(rowCount, firstRow + (pageIndex == 0 ? firstPageRows : pageRows));

        super.print(graphics, pageFormat, pageIndex);

        Graphics2D g = (Graphics2D)graphics.create();
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY() + headerHeight + GAP);
        double width = pageFormat.getImageableWidth();
        double y = 0;
        if (pageIndex == 0 && criteriaPane != null)
        {
            Graphics2D cg = (Graphics2D)g.create();
            criteriaPane.print(cg);
            cg.dispose();
            y = criteriaHeight;
        }
        // When page 0 has no room for rows, the column headings are left out too.
        if (lastRow > firstRow)
        {
            drawRows(g, width, (int)y, rowHeight, firstRow, lastRow);
        }
        g.dispose();
        return PAGE_EXISTS;
    }

    /**
     * Measures the header, footer and criteria once, on a scratch image.
     */
    private void layout(PageFormat pageFormat) throws PrinterException
    {
        // A value of -1 marks the heights as not yet measured.
        if (headerHeight >= 0)
        {
            return;
        }
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scratch.createGraphics();
        // The header and footer are rendered once off the page, because their heights are only
        // known after a render.
        super.print(g, pageFormat, 0);
        g.dispose();
        headerHeight = getJustRenderedHeaderHeight();
        footerHeight = getJustRenderedFooterHeight();
        if (queryConstraints != null)
        {
            criteriaPane = new JEditorPane();
            criteriaPane.setContentType("text/html");
            criteriaPane.setEditable(false);
            criteriaPane.setBackground(Color.WHITE);
            criteriaPane.setText(queryConstraints.getHTML(TABLE_FONT));
            int width = (int)pageFormat.getImageableWidth();
            // A fixed width with a very tall height makes the HTML wrap at the page width, so the
            // preferred height is the wrapped height. The pane is then sized to that height for
            // printing.
            criteriaPane.setSize(width, Short.MAX_VALUE);
            Dimension size = criteriaPane.getPreferredSize();
            criteriaPane.setSize(width, size.height);
            criteriaHeight = size.height + GAP;
        }
    }

    private int rowHeight()
    {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scratch.createGraphics();
        // Body rows also use the bold heading font's height, so both kinds of row take the same
        // space.
        int height = g.getFontMetrics(HEADING_FONT).getHeight() + CELL_INSET;
        g.dispose();
        return height;
    }

    /**
     * Draws the column headings and rows [firstRow, lastRow) in the table's column order.
     */
    private void drawRows(Graphics2D g, double width, int top, int rowHeight, int firstRow,
        int lastRow)
    {
        TableColumnModel columns = table.getColumnModel();
        double total = columns.getTotalColumnWidth();
        // For example, columns 800 wide on a page 500 wide give a scale of 0.625, so a column of
        // 160 prints 100 wide. Narrower tables keep their widths.
        double scale = total > width ? width / total : 1.0;
        int y = top;
        g.setColor(Color.BLACK);
        drawRow(g, columns, scale, y, rowHeight, HEADING_FONT, -1);
        y += rowHeight;
        g.drawLine(0, y - 1, (int)Math.min(total * scale, width), y - 1);
        for (int row = firstRow; row < lastRow; row++)
        {
            drawRow(g, columns, scale, y, rowHeight, TABLE_FONT, row);
            y += rowHeight;
        }
    }

    private void drawRow(Graphics2D g, TableColumnModel columns, double scale, int y,
        int rowHeight, Font font, int row)
    {
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        double x = 0;
        for (int c = 0; c < columns.getColumnCount(); c++)
        {
            TableColumn column = columns.getColumn(c);
            double columnWidth = column.getWidth() * scale;
            // The loop index is a view column, and JTable.getValueAt takes view indices, so the
            // cells follow the columns in the order the user dragged them into.
            Object value = row < 0 ? column.getHeaderValue() : table.getValueAt(row, c);
            String text = value == null ? "" : value.toString();
            // Clipping each cell CELL_INSET short of its width cuts long text off before the next
            // column.
            Graphics cell = g.create((int)x, y, (int)columnWidth - CELL_INSET, rowHeight);
            cell.drawString(text, 0, metrics.getAscent());
            cell.dispose();
            x += columnWidth;
        }
    }
}
