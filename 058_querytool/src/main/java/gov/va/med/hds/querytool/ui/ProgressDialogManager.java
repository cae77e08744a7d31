/*
 * Runs a modal progress dialog around a query. initialize resets the progress panel, shows the
 * dialog centered on the parent frame and starts its waiting display; unInitialize undoes those
 * steps and hides the dialog. A modal show blocks its caller until the dialog is hidden, so the
 * show runs on its own thread or, on the event thread, is posted for later. The volatile waiting
 * flag is shared between those threads, so a show that arrives after the run has ended is dropped.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ProgressDialogManager implements IProgressDialogManager {

    private static final boolean IS_MODAL = true;
    private static final String WINDOW_TITLE = "Query Execution";
    private JDialog progressDialog;
    private Thread showProgressThread;
    /**
     * Replaced when a parent frame is given. The default constructor keeps this fresh, unshown
     * frame as the owner, so the dialog centers on it.
     */
    private JFrame parentFrame = new JFrame();
    private IReportProgress reportProgress = new ReportProgress();
    /** False from unInitialize until the next initialize. */
    private volatile boolean waiting = true;


    public ProgressDialogManager(JFrame pParentFrame) {
        this.parentFrame = pParentFrame;
        init();
    }

    public ProgressDialogManager() {
        init();
    }

    private void init() {
        this.progressDialog = new JDialog(parentFrame, WINDOW_TITLE, IS_MODAL);
        this.progressDialog.getContentPane().add((JComponent) reportProgress, BorderLayout.CENTER);
        // Closing the window from its title bar does nothing; only hideProgressDialog takes it
        // down.
        this.progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }

    private void showProgressDialog() {
        Runnable show = new Runnable() {
            public void run() {
                // The run may have ended (unInitialize) before a show posted to the event thread.
                if (!waiting) {
                    return;
                }
                ProgressDialogManager.this.progressDialog.pack();

                // Calculate location based upon current main frame size
                // and dialog size.
                int x =
                    ProgressDialogManager.this.parentFrame.getX()
                        + ((
                            ProgressDialogManager
                                .this
                                .parentFrame
                                .getWidth()
                                - ProgressDialogManager
                                    .this
                                    .progressDialog
                                    .getWidth())
                            / 2);
                int y =
                    ProgressDialogManager.this.parentFrame.getY()
                        + ((
                            ProgressDialogManager
                                .this
                                .parentFrame
                                .getHeight()
                                - ProgressDialogManager
                                    .this
                                    .progressDialog
                                    .getHeight())
                            / 2);
                ProgressDialogManager.this.progressDialog.setLocation(x, y);
                ProgressDialogManager.this.progressDialog.show();

            }
        };
        // On the event thread the modal show is posted and not waited for.
        if (SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(show);
            return;
        }
        // The modal show blocks this new thread rather than the caller, which goes on once the
        // dialog is visible.
        showProgressThread = new Thread(show, "showQueryDialog");

        showProgressThread.start();
        while(!progressDialog.isShowing()) {
            // To ensure window creation is complete before rest of method.
        }
    }

    private void hideProgressDialog() {
        this.progressDialog.hide();
    }

    public void setMessageText(String aMessage) {
        this.reportProgress.setMessage(aMessage);
    }

    public void setQueryModel(IQueryTool pQueryTool) {
        this.reportProgress.setQueryModel(pQueryTool);
    }

    public static final void main(String[] args){
        // Called from the main thread with the default hidden owner frame, so the show runs on its
        // own thread and the message prints once the dialog appears.
        ProgressDialogManager theApp = new ProgressDialogManager();
        theApp.showProgressDialog();
        System.out.println("Last main line.");
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#startWaiting()
     */
    public void startWaiting() {
        reportProgress.startWaiting();
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#stopWaiting()
     */
    public void stopWaiting() {
        reportProgress.stopWaiting();
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#initialize()
     */
    public void initialize() {
        // Progress is reset before the dialog appears, and waiting starts once it is showing (or,
        // on the event thread, posted to show).
        reportProgress.initialize();
        // Set before the show so that the threaded or posted runnable sees that a run is in
        // progress.
        waiting = true;
        showProgressDialog();
        reportProgress.startWaiting();
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#unInitialize()
     */
    public void unInitialize() {
        reportProgress.unInitialize();
        // Cleared before hiding, so a show still queued on the event thread returns without
        // displaying the dialog after the run has ended.
        waiting = false;
        hideProgressDialog();
        reportProgress.stopWaiting();
    }

}
