/*
 * Shows live progress for a running query. A Swing timer, started by startWaiting and stopped by
 * stopWaiting, polls the query tool's run model every 200 milliseconds, copies its patient,
 * screened and row counts into formatted labels, and cycles a spinner character after the
 * searching text. setQueryModel must be called before counts can appear, since each tick returns
 * early without a model; it also wires the stop button to the tool's Stop action. The layout puts
 * a bold heading at the top, a two-column grid of captions and counts in the centre and the
 * centred stop button at the bottom.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
        Monitors a HDS Query as it executes and presents counts of records
        processed.  This panel also allows the user to stop the query before
        it completes (which means the count will stop at that point).
*/
public class ReportProgress
        extends JPanel
        implements IReportProgress
{
	private static final String searchingText = "Searching...";
       /**
        * True between startWaiting and stopWaiting; setQueryModel checks it so the timer does not
        * keep polling a model that has been replaced.
        */
       private boolean waiting = false;
       private Timer uiUpdateTimer;

       private IQueryTool qt;
       private JButton  stopButton         = new JButton();
       /**
        * The pattern groups digits by threes with no decimals, so 1234567 shows as 1,234,567 and
        * zero shows as 0.
        */
       private DecimalFormat decimalFormat     = new DecimalFormat("#,###,##0");
       private JLabel evaluatedLabel       =
               new JLabel(decimalFormat.format(0));
       private JLabel excludedLabel        =
               new JLabel(decimalFormat.format(0));
       private JLabel totalLabel           =
               new JLabel(decimalFormat.format(0));
       private JLabel statusLabel          = new JLabel();

       private int twizzleCount;
       /**
        * Spinner frames shown in turn after the searching text; updateTwizzle indexes this array
        * with twizzleCount, which it keeps in the range 0 to 3.
        */
       private char [] twizzleArray = {'|','/','-','\\'};
       private JLabel searchingLabel = new JLabel(searchingText);

       /**
        * Swing timers fire on the event dispatch thread, so updateCounts can set label text
        * directly.
        */
       private ActionListener timerListener = new ActionListener()
       {
               public void actionPerformed(ActionEvent e)
               {
                       updateCounts();
               }
       };

        /**
                Constructor - calls setupUI.
        */
        public ReportProgress()
        {
                super();
                putClientProperty("HelpID", "gov.va.med.hds.querytool.StoppingAQuery");
                // setupUI creates the timer, so startWaiting and stopWaiting depend on this call
                // having run first.
                setupUI();
        }

       /**
         * Sets the query model that this component will get its information from
         * and will interact with on behalf of the user.
         * @param queryTool is the query tool that is being executed.
         */
        public void setQueryModel(IQueryTool queryTool)
        {
                if (waiting)
                {
                        stopWaiting();
                }

                this.qt = queryTool;
               if(qt!=null)
               {
                   // Binds the button to the tool's own Stop action, so its text and behaviour
                   // come from the query tool; with a null tool the button keeps whatever action
                   // it had before.
                   this.stopButton.setAction(qt.getQueryAction("Stop"));
               }
        }


        /**
         * Starts the display timer that completes the UI and works with
         * the execution thread.
         */
        public void startWaiting()
        {

                waiting = true;
                // restart starts the timer whether or not it is already running, and the first
                // tick comes after the full 200 ms delay.
                uiUpdateTimer.restart();
        }

        /**
         * Stops the display timer.  Stops updating the display.
         */
        public void stopWaiting()
        {
                waiting = false;
                uiUpdateTimer.stop();
        }

       private void updateCounts()
       {
            // Nothing to show until a tool with a run model is set; the labels keep their last
            // values.
            if( (qt==null) || (qt.getRunModel()==null) )
            {
                return;
            }
                // Each tick copies three counts: the row count into total, the patient count into
                // evaluated and the screened count into excluded.
                totalLabel.setText(
                        decimalFormat.format(qt.getRunModel().getRowCount()));
                evaluatedLabel.setText(
                        decimalFormat.format(
                        qt.getRunModel().getPatientCount()));
                excludedLabel.setText(
                        decimalFormat.format(
                        qt.getRunModel().getScreenedCount()));
                updateTwizzle();
       }

        private void updateTwizzle()
        {
			// Pre-increment followed by modulo cycles the index through 1, 2, 3, 0; from 3 the
			// next value is 4 % 4 = 0, which shows "Searching...|".
			twizzleCount = ++twizzleCount%4;
			searchingLabel.setText(searchingText + twizzleArray[twizzleCount]);
        }

	// Build the UI for the panel.
	private void setupUI()
	{
		setBorder( new EmptyBorder( 3, 3, 3, 3 ) );
		uiUpdateTimer = new Timer(200, timerListener);
		// Keeps the timer idle until startWaiting is called.
		uiUpdateTimer.stop();

		setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add( Box.createHorizontalGlue() );
		buttonPanel.add(stopButton);
		buttonPanel.add( Box.createHorizontalGlue() );
		buttonPanel.setBorder( new EmptyBorder(5, 3, 3, 3) );

		add(buttonPanel, BorderLayout.SOUTH );

                JLabel exLabel = new JLabel(  "Executing Query..." );
                exLabel.setFont( exLabel.getFont().deriveFont( Font.BOLD ) );
                add( exLabel, BorderLayout.NORTH );

                statusLabel.setText(null);
                // Add the count panel and buttons to a panel together
                JPanel countAndQueryDefnPanel = new JPanel();
                countAndQueryDefnPanel.setLayout(new BorderLayout());

                // buiding count panel
                JPanel countPanel = new JPanel();
                countPanel.setLayout(new GridBagLayout());

                GridBagConstraints c = new GridBagConstraints();
                c.anchor = GridBagConstraints.WEST;
                c.fill = GridBagConstraints.NONE;
                c.gridheight = 1;
                c.gridwidth = 1;
                c.gridx = 0;
                c.insets = new Insets(0,0,0,0);
                // Adds 10 pixels of internal width to each cell, spacing the captions from their
                // counts.
                c.ipadx = 10;
                c.ipady = 0;
                c.weightx = 0.0;
                c.weighty = 0.0;

                // top line next to Execution
				countPanel.add(searchingLabel, c);

                c.gridy = 1;
                countPanel.add(new JLabel("Patients Evaluated by Search:"), c );
                c.gridy = 1;
                c.gridx = 1;
                evaluatedLabel.setHorizontalAlignment(JLabel.RIGHT);
				// A fixed preferred width of 40 keeps the count column from changing size as the
				// numbers grow, and right alignment lines up the digits.
				evaluatedLabel.setPreferredSize( new Dimension( 40, evaluatedLabel.getPreferredSize().height ) );
                countPanel.add(evaluatedLabel, c);

                c.gridy = 2;
                c.gridx = 0;
                countPanel.add(new JLabel("Patients Excluded by Screen:"), c);
                c.gridy = 2;
                c.gridx = 1;
                excludedLabel.setHorizontalAlignment(JLabel.RIGHT);
				excludedLabel.setPreferredSize( new Dimension( 40, excludedLabel.getPreferredSize().height ) );
                countPanel.add(excludedLabel, c);
                c.gridy = 3;
                c.gridx = 0;
                countPanel.add(new JLabel("Total Records Found:"), c);
                c.gridy = 3;
                c.gridx = 1;
				totalLabel.setHorizontalAlignment( JLabel.RIGHT );
				totalLabel.setPreferredSize( new Dimension( 40, totalLabel.getPreferredSize().height ) );
                countPanel.add(totalLabel, c);
                c.gridy = 4;
                c.gridx = 0;
				statusLabel.setFont( statusLabel.getFont().deriveFont( Font.BOLD ) );
                // Row 4 holds the bold status label, which starts out empty.
                countPanel.add(statusLabel, c);

                countAndQueryDefnPanel.add(countPanel, BorderLayout.NORTH);

				add(countAndQueryDefnPanel, BorderLayout.CENTER);
	}

    /**
     * Shows the panel alone in a frame with no model, so the counts stay at 0 and the timer never
     * starts.
     */
    public static final void main( String[] args )
    {
        JFrame frame = new JFrame( "ReportProgress" );
        ReportProgress reportProgress = null;

        reportProgress = new ReportProgress();
        frame.getContentPane().add(reportProgress);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.show();
    }

        public void setMessage(String string)
        {
			// Replaces the searching text; while the timer runs, the next tick overwrites it with
			// the spinner text.
			searchingLabel.setText( string );
        }

	/**
	 * No setup or teardown is needed here, because the panel's state is driven by setQueryModel
	 * and the waiting methods.
	 */
	public void initialize()
	{
		// do nothing
	}

	public void unInitialize()
	{
		// do nothing
	}

}
