/*
 * Offers print, print preview and page setup actions by giving each listener, as soon as it is
 * added, an enabling event set to true with a handler for that action. Every handler uses the
 * runtime from the constructor to fetch the print plugin each time it runs, so the plugin is
 * looked up when the action fires, not when the listener is added. Print and preview pass a new
 * SimplePrintable as a service-formatted printable, while page setup passes only the flavor. One
 * listener is kept per action, and each add replaces the one before.
 */
package gov.va.med.hds.cd.print.docs.cookbook;

import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintActionEnablingListener;
import gov.va.med.hds.cd.print.IPrintActionHandler;
import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;
import gov.va.med.hds.cd.print.PrintActionEnablingEvent;
import gov.va.med.hds.cd.print.PrintHandlerException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Component;

import javax.print.DocFlavor;

/*
 * SimplePrintEnabler implements IPrintActionHandlerProvider and
 * enables each registered listener with an action handler.
 * 
 * Each handler looks up the IPrint plugin and calls IPrint.print,
 * IPrint.printPreview or IPrint.pageSetup.
 */ 
public class SimplePrintEnabler
    extends Component
        implements
            IPrintActionHandlerProvider
{
    /**
     * A null runtime fails only when a handler runs, and that failure reaches the caller as a
     * PrintHandlerException.
     */
    public SimplePrintEnabler
        (IRuntimeContext runtime_)
    {
        runtime = runtime_;
    }


    /******************************************************************
     * Implementation of IPrintActionHandlerProvider                  *
     ******************************************************************/
    public void addPrintActionEnablingListener
        (final IPrintActionEnablingListener printEnablingListener_ )
    {
        printEnablingListener = printEnablingListener_;
        // The action is enabled at once; the event names this component as its source and carries
        // a handler that does nothing until doAction is called.
        printEnablingListener.enable(new PrintActionEnablingEvent 
                (this, 
		 true,
		 new IPrintActionHandler()
		 {
		     public void doAction()
			 throws PrintHandlerException
		     {
			 try
			 {
		     
			     // Any failure here, including a cast error when the plugin is not an IPrint, is
			     // caught below and rethrown as a PrintHandlerException.
			     IPrint printManager =
				 (IPrint)runtime.getPluginInstance( "gov.va.med.hds.cd.print" );
			     printManager.print
				 ( new SimplePrintable(), 
				   DocFlavor.SERVICE_FORMATTED.PRINTABLE );
			 }
			 catch ( Exception e_ )
			 {
			     throw new PrintHandlerException(e_);
			 }
		     }
		 } 
			  ));
    }
    
    
    public void removePrintActionEnablingListener
        ( IPrintActionEnablingListener printEnablingListener_ )
    {
        // References are compared, so only the listener now held is cleared; any other listener,
        // or null while one is held, leaves it in place, and nothing is sent to the listener
        // removed.
        if (printEnablingListener == printEnablingListener_)
            printEnablingListener = null;
    }
	
	
    public void addPrintPreviewActionEnablingListener
        (final IPrintActionEnablingListener printPreviewEnablingListener_ )
    {
	printPreviewEnablingListener = printPreviewEnablingListener_;
	printPreviewEnablingListener.enable(new PrintActionEnablingEvent 
		(this, 
		 true,
		 new IPrintActionHandler()
		 {
		     public void doAction()
			 throws PrintHandlerException
		     {
			 try
			 {
		     
			     IPrint printManager =
				 (IPrint)runtime.getPluginInstance( "gov.va.med.hds.cd.print" );
			     // Same lookup as the print handler, but a fresh SimplePrintable is shown in
			     // preview instead of being printed.
			     printManager.printPreview
				 ( new SimplePrintable(), 
				   DocFlavor.SERVICE_FORMATTED.PRINTABLE );
			 }
			 catch ( Exception e_ )
			 {
			     throw new PrintHandlerException(e_);
			 }
		     }
		 } 
			  ));
    }
    
    
    public void removePrintPreviewActionEnablingListener
        ( IPrintActionEnablingListener printPreviewEnablingListener_ )
    {
	if (printPreviewEnablingListener == printPreviewEnablingListener_)
	    printPreviewEnablingListener = null;
    }
    
    
    public void addPageSetupActionEnablingListener
        (final IPrintActionEnablingListener pageSetupEnablingListener_ )
    {
	pageSetupEnablingListener = pageSetupEnablingListener_;
	pageSetupEnablingListener.enable(new PrintActionEnablingEvent 
		(this, 
		 true,
		 new IPrintActionHandler()
		 {
		     public void doAction()
			 throws PrintHandlerException
		     {
			 try
			 {
		     
			     IPrint printManager =
				 (IPrint)runtime.getPluginInstance( "gov.va.med.hds.cd.print" );
			     // Page setup needs no printable, only the flavor.
			     printManager.pageSetup 
				 ( DocFlavor.SERVICE_FORMATTED.PRINTABLE );
			 }
			 catch ( Exception e_ )
			 {
			     throw new PrintHandlerException(e_);
			 }
		     }
		 } 
			  ));
    }
    
    
    public void removePageSetupActionEnablingListener
        ( IPrintActionEnablingListener pageSetupEnablingListener_ )
    {
	if (pageSetupEnablingListener == pageSetupEnablingListener_)
	    pageSetupEnablingListener = null;
    }
    
    
    /**
     * Each listener field holds the latest listener for its action, or null before any add and
     * after a matching remove.
     */
    private IPrintActionEnablingListener printEnablingListener = null;
	
    private IPrintActionEnablingListener pageSetupEnablingListener = null;
	
    private IPrintActionEnablingListener printPreviewEnablingListener = null;
    
    
    private IRuntimeContext runtime = null;
    
    
}
