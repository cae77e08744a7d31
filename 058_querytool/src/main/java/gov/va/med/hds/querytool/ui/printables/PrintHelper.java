/*
 * Connects a query tool's print action to three print-framework handlers for printing, print
 * preview and page setup of a results table. A property listener watches the query tool's
 * "Print..." action. Every change is pushed to whichever print, preview and page setup listeners
 * are registered, and each event carries the matching handler. The print and preview handlers
 * build a printable from the table, query constraints, date string and current query held in
 * fields, so setRuntime, setQueryModel and the setters must run before an action fires. Each
 * handler fetches the print plugin from the runtime when it is invoked.
 */
package gov.va.med.hds.querytool.ui.printables;

import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintActionEnablingListener;
import gov.va.med.hds.cd.print.IPrintActionHandler;
import gov.va.med.hds.cd.print.PrintActionEnablingEvent;
import gov.va.med.hds.cd.print.PrintHandlerException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IPrintHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.DocFlavor;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Provides print, print preview and page setup handling for query results.
 * 
 */
public class PrintHelper extends JComponent implements IPrintHelper
{
    /**
     * Used by every handler and by doPrint for plugin lookup and logging, so it must be set
     * through setRuntime before any of them runs.
     */
    private IRuntimeContext runtime;
    /**
     * Each handler is created once and reused, so every enabling event hands listeners the same
     * handler instance.
     */
    private PageSetupHandler pageSetupHandler = new PageSetupHandler();
    private PrintPreviewHandler printPreviewHandler = new PrintPreviewHandler();
    private PrintHandler printHandler = new PrintHandler();
    private JTable detailTable;
    private String dateTimeString;
    private IHTMLSelectionModel queryConstraints;
    private IQueryTool qt;
    /**
     * Each enabling kind keeps only one listener, and adding another replaces the previous one.
     */
    private IPrintActionEnablingListener printEnablingListener;
    private IPrintActionEnablingListener printPreviewEnablingListener;
    private IPrintActionEnablingListener pageSetupEnablingListener;
    
    /**
     * Any property change on the print action triggers a full re-notification of all three
     * listeners, because the property name is not checked.
     */
    private PropertyChangeListener printActionListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            processPrintActionChange();
        }
    };
    
    /**
     * The query tool's "Print..." action whose enabled state drives all three listeners; it is
     * null until setQueryModel runs.
     */
    private Action printAction;
    /**
     * Fetched in setRuntime and overwritten on each preview; the print and page setup handlers use
     * their own local lookups instead.
     */
    private IPrint print;
    
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#setRuntime(gov.va.med.hds.cd.runtime.IRuntimeContext)
     */
    public void setRuntime(IRuntimeContext runtime)
    {
        this.runtime = runtime;
        try
        {
            // If the lookup fails, the error is logged rather than thrown and this field keeps its
            // previous value.
            this.print = (IPrint)runtime.getPluginInstance("gov.va.med.hds.cd.print");
        }
        catch (Exception e)
        {
            runtime.getLogger(getClass()).error("Error in querytool starting Print plugin.", e);
        }
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#removePrintActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
     */
    public void removePrintActionEnablingListener(IPrintActionEnablingListener listener)
    {
        // Clears the slot whatever listener is passed, even one that was never added.
        this.printEnablingListener = null;
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#addPrintActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
     */
    public void addPrintActionEnablingListener(IPrintActionEnablingListener listener)
    {
        // Immediately sends the current enabled state so the new listener starts in sync;
        // printAction must already be set by setQueryModel, because processPrintActionChange reads
        // it.
        this.printEnablingListener = listener;
        processPrintActionChange();
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#removePrintPreviewActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
     */
    public void removePrintPreviewActionEnablingListener(IPrintActionEnablingListener listener)
    {
        this.printPreviewEnablingListener = null;
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#addPrintPreviewActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
     */
    public void addPrintPreviewActionEnablingListener(IPrintActionEnablingListener listener)
    {
        this.printPreviewEnablingListener = listener;
        processPrintActionChange();
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#removePageSetupActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
     */
    public void removePageSetupActionEnablingListener(IPrintActionEnablingListener listener)
    {
        this.pageSetupEnablingListener = null;
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#addPageSetupActionEnablingListener(gov.va.med.hds.cd.print.IPrintActionEnablingListener)
     */
    public void addPageSetupActionEnablingListener(IPrintActionEnablingListener listener)
    {
        this.pageSetupEnablingListener = listener;
        processPrintActionChange();
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IPrintHelper#setQueryModel(gov.va.med.hds.querytool.IQueryTool)
     */
    public void setQueryModel(IQueryTool queryTool)
    {
        // qt is non-null only after an earlier call, so this detaches the listener from the
        // previous tool's action before switching; otherwise the old action would keep notifying
        // this helper.
        if (qt != null)
        {
            printAction.removePropertyChangeListener(printActionListener);
            printAction = null;
        }
        
        // The new query tool also supplies the current query that the print and preview handlers
        // print.
        this.qt = queryTool;

        // Listen for enabling changes on the print action.
        printAction = queryTool.getQueryAction("Print...");
        // No notification is sent here, so registered listeners learn the new action's state only
        // on its next property change or the next add call.
        printAction.addPropertyChangeListener(printActionListener);
    } 

    /**
     * All three events carry the same enabled flag from the print action, so print, preview and
     * page setup are enabled and disabled together, and each event carries its own handler for the
     * listener to run.
     */
    private void processPrintActionChange()
    {
        // Notify all the listeners that the enabling state has changed.
        if (printEnablingListener != null)
            printEnablingListener.enable(new PrintActionEnablingEvent(this, printAction.isEnabled(), printHandler));
        if (printPreviewEnablingListener != null)
            printPreviewEnablingListener.enable(new PrintActionEnablingEvent(this, printAction.isEnabled(), printPreviewHandler));
        if (pageSetupEnablingListener != null)
            pageSetupEnablingListener.enable(new PrintActionEnablingEvent(this, printAction.isEnabled(), pageSetupHandler));
    }
    
    /**
     * Runs the print handler directly; unlike the handler itself, this method logs a failure
     * instead of rethrowing it.
     */
    public void doPrint()
    {
        try
        {
            printHandler.doAction();
        }
        catch (PrintHandlerException e)
        {
            runtime.getLogger(getClass()).error("Error generating print.", e);
        }
    }
    
    /**
     * Read only when a print or preview runs, so a table set later still takes effect on the next
     * action.
     */
    public void setTable(JTable detailTable)
    {
        this.detailTable = detailTable;
    }

    public void setDateTimeString(String time)
    {
        this.dateTimeString = time;
    }

    public void setHTMLModel(IHTMLSelectionModel queryConstraints)
    {
        this.queryConstraints = queryConstraints;
    }
    
    /**
     * Each call re-fetches the plugin and builds a fresh printable, so the latest table,
     * constraints, date string and current query are printed.
     */
    private class PrintHandler implements IPrintActionHandler
    {
        public void doAction() throws PrintHandlerException
        {
            try
            {
                IPrint print = (IPrint)runtime.getPluginInstance("gov.va.med.hds.cd.print");
                print.print(new QueryResultTablePrintable(runtime, detailTable, queryConstraints, dateTimeString, qt.getCurrentQuery()), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
            }
            catch (Exception e)
            {
				// Failures here are thrown to the caller, as in the preview and page setup handlers.
				throw new PrintHandlerException("Error printing query results.", e);
            }
        }
    }
    
    private class PrintPreviewHandler implements IPrintActionHandler
    {
        public void doAction() throws PrintHandlerException
        {
            try
            {
                // Assigns the outer print field rather than a local, replacing the instance
                // fetched in setRuntime.
                print = (IPrint)runtime.getPluginInstance("gov.va.med.hds.cd.print");
                print.printPreview(new QueryResultTablePrintable(runtime, detailTable, queryConstraints, dateTimeString, qt.getCurrentQuery()), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
            }
            catch (Exception e)
            {
                // Wraps any failure with the handler's class name.
                throw new PrintHandlerException("Couldn't do a print preview from " + PrintHelper.PrintPreviewHandler.class.getName(), e);
            }
        }
    }
    
    /**
     * Opens the plugin's page setup for the printable flavor, so it needs only runtime and none of
     * the table or query fields.
     */
    private class PageSetupHandler implements IPrintActionHandler
    {
        public void doAction() throws PrintHandlerException
        {
            try
            {
                IPrint print = (IPrint)runtime.getPluginInstance("gov.va.med.hds.cd.print");
                print.pageSetup(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
            }
            catch (Exception e)
            {
                // Same pattern as print preview.
                throw new PrintHandlerException("Couldn't do a page setup from " + PrintHelper.PageSetupHandler.class.getName(), e);
            }
        }
    }
}
