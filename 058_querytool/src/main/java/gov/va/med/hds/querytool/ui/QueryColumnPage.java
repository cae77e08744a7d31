package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.ISlushBucket;
import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Wizard page used to select which columns are displayed in a report.
 *
 */
public class QueryColumnPage
    extends AbstractQueryWizardPage
    implements IWizardPage
{

    /**
     * The slush bucket is added to this page as a Component, so any ISlushBucket used here must
     * also be a Component.
     */
    private ISlushBucket listBucket = new BasicSlushBucket();

    private AssertList inBucketList = new AssertList();
    private AssertList outBucketList = new AssertList();

    private JScrollPane inScrollPane = new JScrollPane(inBucketList);
    private JScrollPane outScrollPane = new JScrollPane(outBucketList);

    private SideButtonPanel sideButtonPanel = new SideButtonPanel();
    private TablePanel tablePanel = new TablePanel();

    private EventListenerList eventListenerList = new EventListenerList();
    private PageListener pageListener = new PageListener();

    private DefaultListModel blankModel = new DefaultListModel();

    // this is set whenever a column margin event happens.  The moment the
    // mouse released event happens, if the column margin had changed, we
    // want to notify the page listeners and reset the event back to null.
    private ChangeEvent lastMarginEvent;
    private TableColumnModelListener columnModelListener = new TableColumnModelListener()
    {


        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
            // A header drag can report a move to the same index; only a real change of position is
            // passed on, as event 7 with the old and new column index.
            if (e.getFromIndex() != e.getToIndex()) {
                // column moved
                fireEvent(7, e.getFromIndex(), e.getToIndex());
            }

        }

        public void columnMarginChanged(ChangeEvent e) {
            // Margin changes arrive continuously while a header edge is dragged, so only the
            // latest one is remembered here; event 8 is fired from mouseReleased.
            lastMarginEvent = e;
        }
    };

    private ListModel outListModel;


    /**
     * Stays non-null until isOkToGoNext runs; null means the page passed validation.
     */
    private String errorMessage = "Query column page error.";

    // used to support the mouse released event, to know when a column has been
    // resized and the mouse has let go.
    private TableHeaderMouseListener tableHeaderMouseListener;

    /**
     * Construct an empty query column page.
     */
    public QueryColumnPage()
    {

        // Must exist before init(), which registers it on the table header.
        tableHeaderMouseListener = new TableHeaderMouseListener(this);
        init();
    }


    /**
     * Construct an empty query column page with the given title.
     *
     * @param title the title for this page.
     *
     */
    public QueryColumnPage(String title)
    {

        // this() runs init() first, so the title is set on a fully built page.
        this();
        super.setTitle(title);
    }


    private void init()
    {

        // require a double click on the in bucket and out bucket lists to assert an item
        outBucketList.setClickCount(2);
        inBucketList.setClickCount(2);

        inBucketList.addAssertListener(
            new IAssertListener()
            {
                public void valueChanged(  AssertEvent e )
                {

                    // if a selection was made, notify listeners.
                    int[] indices = inBucketList.getSelectedIndices();
                    // An assert with nothing selected sends no event.
                    if (indices.length > 0) {
                        // add to out list
                        fireEvent(3, -1, -1, indices);
                    }
                }
            });

        outBucketList.addAssertListener(
            new IAssertListener()
            {
                public void valueChanged( AssertEvent e )
                {

                	// if a selection was made, notify listeners.
                	int[] indices = outBucketList.getSelectedIndices();
                	if (indices.length > 0)
                	{
                		// remove from out list
                		fireEvent(4, -1, -1,
                                  outBucketList.getSelectedIndices());
                	}
                }
            });


        tablePanel.getTableHeader().addMouseListener(tableHeaderMouseListener);

        // allow multiple selections in the inbucket list.
        inBucketList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        listBucket.setInBucketComponent(inScrollPane);
        listBucket.setOutBucketComponent(outScrollPane);

        // listen for events fired by the slush bucket, and by the up/down buttons
        // we have.
        listBucket.addActionListener(pageListener);
        sideButtonPanel.upButton.addActionListener(pageListener);
        sideButtonPanel.downButton.addActionListener(pageListener);

        // Row 0 holds the bucket (95% of the width) and the up/down buttons (5%), taking 80% of
        // the height; row 1 holds the sample table across both columns with the other 20%.
        setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = .95;
        c.weighty = .8;

        add((Component) listBucket, c);

        c.gridx = 1;
        c.weightx = .05;
        add(sideButtonPanel, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.weightx = 1;
        c.weighty = .2;
        add(tablePanel, c);

        listBucket.setInBucketLabel("Available Fields");
        listBucket.setOutBucketLabel("Selected Fields");
    }

    // -------------- TEST MAIN ----------------------

    /**
     * This main method is for testing purposes only.
     *
     */
    public static final void main(String[] args)
    {

        try
        {

            final JFrame frame = new JFrame("QueryColumnPage");
            final QueryColumnPage queryColumnPage = new QueryColumnPage();

            frame.getContentPane().add(queryColumnPage, BorderLayout.CENTER);
            frame.pack();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.show();
        } catch (Exception ioe)
        {
            ioe.printStackTrace();
        }

    }

    // ---------------- Wizard Implementation Methods -----------

    /**
     * Returns an error message string to display to the user as a next
     * or finish occurs.  If this returns null, there was no error.
     *
     * @return a user readable error message, or null
     */
    @Override
    public String getErrorMessage()
    {

        return errorMessage;
    }

    public void setErrorMessage(final String message)
    {

        errorMessage = message;
    }

    @Override
    public boolean isFinishAllowed()
    {

        return true;
    }

    /**
     * Returns true if control can go on to the next page instance.  This method
     * should perform validations and those validations should base the allowance of
     * move to the next page based on this value.
     *
     * @return if the page is valid
     */
    @Override
    public boolean isOkToGoNext()
    {

        // setOutputListModel must be called before this, since outListModel starts as null.
        if (outListModel.getSize() > 0)
        {
            errorMessage = null;

            return true;
        } else
        {

            errorMessage = "There are no report fields selected.\n" +
                "Please select at least one report field before continuing.";

            return false;
        }
    }


    // -------------- BEAN PROPERTY ACCESS METHODS ---------

    /**
     * Sets the list model to be used for all items that may be selected.
     * This should be a list model that contains no duplicates.
     *
     * @param model
     */
    public void setInputListModel(final ListModel model)
    {

        inBucketList.setModel(model);
    }

    /**
     * Clears the models for this page. This allows the page to be reused.
     */
    public void clearModels()
    {

        // Both lists share one empty model, so they show nothing until new models are set.
        inBucketList.setModel(blankModel);
        outBucketList.setModel(blankModel);

        tablePanel.setTableModel(new DefaultTableModel());
        tablePanel.setTableColumnModel(new DefaultTableColumnModel());
    }

    /**
     * A list model that contains items which have been selected by the user.
     *
     * @param model
     */
    public void setOutputListModel(final ListModel model)
    {

        outBucketList.setModel(model);
        outListModel = model;
    }


    /**
     * A table model that can be used to display some sample data in the
     * table so the user can get a taste of what the list of columns would look
     * like when actually used in a report.
     *
     * @param model
     */
    public void setTableModel(final TableModel model)
    {

        tablePanel.setTableModel(model);
    }

    /**
     * The column model that is associated both with the table model as
     * well as the output list model.
     *
     * @param model
     */
    public void setTableColumnModel(final TableColumnModel model)
    {

        tablePanel.setTableColumnModel(model);
        // Column moves and width changes in this model are reported to page listeners as events 7
        // and 8.
        model.addColumnModelListener(columnModelListener);
    }

    /**
     * Adds a page listener.
     *
     * @param listener
     */
    public void addPageListener(IQueryPageListener listener)
    {

        // Add, remove and fire must all use this same key.
        eventListenerList.add(IQueryPageListener.class, listener);
    }

    public void removePageListener(IQueryPageListener listener)
    {

        eventListenerList.remove(IQueryPageListener.class, listener);
    }

    /**
     * Fires an event.
     *
     * @param eventID the event id
     * @param moveFrom move from parameter, or the only selected index parameter
     * @param moveTo the move to parameter
     *
     */
    public void fireEvent(int eventID, int moveFrom, int moveTo)
    {

        fireEvent(eventID, moveFrom, moveTo, null);
    }

    /**
     * Have this page fire its page listener events.
     *
     * @param eventID
     * @param moveFrom
     * @param moveTo
     * @param indices
     */
    public void fireEvent(final int eventID, final int moveFrom,
                           final int moveTo, final int[] indices)
    {

        // No event object is built when no one is listening.
        if (eventListenerList.getListenerCount(IQueryPageListener.class) > 0)
        {
            IQueryPageEvent event = new QueryPageEvent(this, eventID, moveFrom, moveTo);
            // indices is null for events that carry no index list, such as moves and add or remove
            // all.
            event.setIndexArray(indices);

            IQueryPageListener[] listeners = (IQueryPageListener[])
                eventListenerList.getListeners(
                IQueryPageListener.class);

            for (int i = 0; i < listeners.length; i++)
            {
                listeners[i].pageEvent(event);
            }

        }
    }


    /**
     * Gets the selection model for the inbound list.
     *
     * @return the selection model for the inbound list
     */
    public ListSelectionModel getInSelectionModel()
    {

        return inBucketList.getSelectionModel();
    }


    /**
     * Gets the selection model for the outbound list.
     *
     * @return the selection model for the outbound list
     */
    public ListSelectionModel getOutSelectionModel()
    {

        return outBucketList.getSelectionModel();
    }

    public void setOutSelected(final int index)
    {

        // Also scrolls the list so that the selected row can be seen.
        outBucketList.setSelectedIndex(index);
        outBucketList.ensureIndexIsVisible(index);
    }


    // ----------------- GUI Event Handling ---------------------

    private class PageListener
        implements ActionListener
    {

        public void actionPerformed(final ActionEvent e)
        {

            if (e.getSource() == sideButtonPanel.upButton)
            {
                int index = -1;
                // Moving up needs exactly one selected item; otherwise index stays -1 and the test
                // below fails, as it does for row 0.
                if (outBucketList.getSelectedIndices().length == 1)
                {
                    index = outBucketList.getSelectedIndex();
                }

                if (index > 0)
                {
                    // move up
                    fireEvent(5, index, index - 1);
                }
            } else if (e.getSource() == sideButtonPanel.downButton)
            {
               // Starting at the list size makes the test below fail unless exactly one item is
               // selected; the last row cannot move down.
               int index = outBucketList.getModel().getSize();
               if (outBucketList.getSelectedIndices().length == 1)
                {
                    index = outBucketList.getSelectedIndex();
                }

                if (index < outBucketList.getModel().getSize() - 1)
                {
                    // move down
                    fireEvent(6, index, index + 1);
                }
            } else if (e.getID() == 1)
            {
            	// add current: if a selection was made, notify listeners.
            	if (inBucketList.getSelectedIndices().length > 0)
            	{
            		fireEvent(3, -1, -1,
                                  inBucketList.getSelectedIndices());
            	}
            } else if (e.getID() == 3)
            {
            	// remove current: if a selection was made, notify listeners.
            	if (outBucketList.getSelectedIndices().length > 0)
            	{
            		fireEvent(4, -1, -1,
                                  outBucketList.getSelectedIndices());
            	}
            }

            else if (e.getID() == 2)
            {
                // add all to out list
                fireEvent(2, -1, -1);
            }

            else if (e.getID() == 4)
            {
                // remove all from out list
                fireEvent(1, -1, -1);
            }
        }
    }


    private static class TableHeaderMouseListener
        extends MouseInputAdapter
    {

        private final QueryColumnPage page;
        private TableHeaderMouseListener(QueryColumnPage page_in)
        {

            page = page_in;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {

            // Swing sends mouseClicked only after a mouseReleased; a plain click on the header
            // drops any remembered margin change.
            page.lastMarginEvent = null;
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {

            // Only a release that follows a remembered margin change is reported as a resize.
            if (page.lastMarginEvent != null)
            {
                // table margin changed
                page.lastMarginEvent = null;
                page.fireEvent(8, -1, -1);
            }
        }
    }

}
