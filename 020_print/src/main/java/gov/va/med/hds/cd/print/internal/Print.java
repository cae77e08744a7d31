package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintPreviewable;
import gov.va.med.hds.cd.print.IPrintable;
import gov.va.med.hds.cd.print.NoPrintServicesException;
import gov.va.med.hds.cd.print.PrintDialogCancelledException;
import gov.va.med.hds.cd.print.PrintFailedException;
import gov.va.med.hds.cd.print.PrintPluginException;
import gov.va.med.hds.cd.print.PrintPreviewFailedException;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The IPrint implementation
 */
public class  Print
implements IPrint, IPlugin {

    /**
     * Title of the message dialog shown by notifyUserError.
     */
    private static final String PRINT_ERROR_WINDOW_NAME = "Printing Note";
    private static final String DEFAULT_JOB_NAME = "Care Management";
    private static final String DEFAULT_PRINT_PREVIEW_WINDOW_NAME = "Print Preview";

    /**
     * Assumed size of the print dialog, used only to center it over the active window. The real
     * dialog size is never read back.
     */
    private static final int PRINT_DIALOG_WINDOW_WIDTH = 426;
    private static final int PRINT_DIALOG_WINDOW_HEIGHT = 383;

    //-----------------------------------------------------------------------
    //   Paper size defaults used if can't find user defaults
    private static final float DEFAULT_PRINTABLE_AREA_X = 1;
    /**
     * These defaults give one-inch margins on US Letter: 1 + 6.5 + 1 = 8.5 inches wide and 1 + 9 +
     * 1 = 11 inches tall.
     */
    private static final float DEFAULT_PRINTABLE_AREA_Y = 1;
    private static final float DEFAULT_PRINTABLE_AREA_WIDTH = 6.5f;
    private static final float DEFAULT_PRINTABLE_AREA_HEIGHT = 9;

    /**
     * Set in startup. Every method that logs, finds the desktop or reads the plugin registry needs
     * startup to have run first.
     */
    IRuntimeContext runtime;

    //------------------------------------------------------------------------
    /**
     * Plugin lifecycle method
     */
    public void startup(IRuntimeContext runtimeEnv,
                        IPluginDescriptor descriptor) {
        this.runtime = runtimeEnv;

        // requestAttributes is null until this runs, and the dialogs and the paper setup all read
        // it.
        initDefaultAttributes();
    }

    //------------------------------------------------------------------------
    /**
     * Plugin lifecycle method
     *
     * @throws Exception
     */
    public void shutdown() throws Exception {
    }

    //------------------------------------------------------------------------
    // Javadoc in API
    public void print(Object documentToPrint, DocFlavor docFlavor)
    throws PrintFailedException {
        try {
            // Sets the printService field as a side effect, and the job below is created from it.
            // With no installed printer this shows a dialog and returns without printing. Cancel
            // returns silently. Neither case throws PrintFailedException.
            displayPrintDialog(docFlavor);
        } catch (NoPrintServicesException e) {
            ExceptionDialog.showExceptionDialog("Print", "No printers are installed. Cannot print.", e);
            return;
        } catch (PrintDialogCancelledException e) {
            //User selected cancel
            return;
        }

        DocPrintJob job = printService.createPrintJob();

        // Print Job FAILED event listener
        PrintJobListener pjlistener = new PrintJobAdapter() {
            // A failure is reported both to the user and to the log. Attention-required events go
            // only to the log.
            public void printJobFailed(PrintJobEvent e) {
                notifyUserError("Print Job FAILED");
                runtime.getLogger(getClass()).error("Print Job FAILED");
            }

            public void printJobRequiresAttention(PrintJobEvent e) {
                runtime.getLogger(getClass()).error("Print job REQUIRES ATTENTION.");
            }
        };


        // Now hook the PrintJob event handler
        job.addPrintJobListener(pjlistener);

        // Create a DocAttributeSet Object
        DocAttributeSet das = new HashDocAttributeSet();

        // Now create a Doc object to print
        Doc doc = new SimpleDoc(documentToPrint, docFlavor, das);

        try {
            // Hand the document to the print service
            job.print(doc, requestAttributes);
        } catch (PrintException e) {
            // A failed submission is shown and logged here and is not passed on to the caller.
            notifyUserError("Print Job Failed");
            this.runtime.getLogger(this.getClass()).error("Print Job Failed", e);
        }
    }

    // Javadoc in API
    public void printPreview(Object documentToPrint, DocFlavor docFlavor)
    throws PrintPreviewFailedException {

        // Throws before anything else for any flavor other than PRINTABLE, or for a document that
        // is not an IPrintable.
        validatePrintableAndFlavor(documentToPrint, docFlavor);

        IPrintPreviewable previewer;
        try {
            // Exactly one previewer extension must be registered; see createPrintPreviewer.
            previewer = createPrintPreviewer();
        } catch (PrintPluginException e) {
            throw new PrintPreviewFailedException("Couldn't create a print previewer",
                                                  e);
        }

        // The preview page is built from requestAttributes and the page setup origin, not from any
        // printer.
        PageFormat pageFormat = new PageFormat();
        java.awt.print.Paper paper = new java.awt.print.Paper();
        setPaperImageableArea(paper);
        setPaperSize(paper);

        pageFormat.setPaper(paper);
        previewer.init(this.runtime,
                       (IPrintable)documentToPrint,
                       pageFormat,
                       DEFAULT_PRINT_PREVIEW_WINDOW_NAME);
    }



    //------------------------------------------------------------------------
    // Javadoc in API
    public void pageSetup(DocFlavor docFlavor) {
        PrinterJob job = PrinterJob.getPrinterJob();
        // pageDialog updates requestAttributes with the user's choices and returns null on cancel,
        // so cancelling clears a page format chosen earlier.
        pageFormat = job.pageDialog(requestAttributes);
    }


    //------------------------------------------------------------------------
    // Starts with an empty set of print request attributes.
    private void initDefaultAttributes() {
        // Called only from startup. All dialogs share this one set and keep updating it for the
        // plugin's lifetime.
        requestAttributes = new HashPrintRequestAttributeSet();
    }

    // Validate that we support the printable (must be an IPrintable), and
    // document flavor (Printable only) specified.
    private void validatePrintableAndFlavor(Object documentToPrint,
                                            DocFlavor docFlavor)
        throws PrintPreviewFailedException {

        // DocFlavor is compared by identity, so only the PRINTABLE constant itself passes, not an
        // equal instance.
        if (docFlavor == DocFlavor.SERVICE_FORMATTED.PRINTABLE &&
            (documentToPrint instanceof IPrintable)) {
            //DocFlavor and printable are supported
            return;
        } else {
            throw new PrintPreviewFailedException("DocFlavor " +
                                              docFlavor.toString() +
                                              " not supported");
        }

    }


    // Set the size of the passed-in Paper object from the printing
    // attributes.
    private void setPaperSize(java.awt.print.Paper paper) {
        // NA_8X10 only supplies the media category key; any MediaSizeName constant gives the same
        // key. With no media chosen, US Letter is used.
        MediaSizeName media = (MediaSizeName)requestAttributes.get(
            MediaSizeName.NA_8X10.getCategory());
        if (media == null) {
            // default to US Letter
            media = MediaSizeName.NA_LETTER;
        }

        MediaSize size = MediaSize.getMediaSizeForName(media);
        // At 72 points per inch, US Letter portrait gives 612 x 792 points.
        float x = size.getX(MediaSize.INCH) * 72;
        float y = size.getY(MediaSize.INCH) * 72;

        // PORTRAIT is only the category key. With no orientation, or with portrait, the portrait
        // size is kept.
        OrientationRequested orientation = (OrientationRequested)requestAttributes
            .get(OrientationRequested.PORTRAIT.getCategory());

        if (orientation != null) {
            if (orientation.equals(OrientationRequested.PORTRAIT) ||
                orientation.equals(OrientationRequested.REVERSE_PORTRAIT)) {
                x = size.getX(MediaSize.INCH) * 72;
                y = size.getY(MediaSize.INCH) * 72;
            } else if (orientation.equals(OrientationRequested.LANDSCAPE) ||
                orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                // Landscape swaps the sides, so US Letter becomes 792 x 612.
                y = size.getX(MediaSize.INCH) * 72;
                x = size.getY(MediaSize.INCH) * 72;
            }
        }

        paper.setSize(x,y);
    }

    // Set the imageable area of the passed-in Paper object from the
    // printing attributes.
    private void setPaperImageableArea(java.awt.print.Paper paper) {
        // This area only supplies the category key and is replaced by the lookup below.
        MediaPrintableArea mpa = new MediaPrintableArea(1,1,1,1,
                                                      MediaPrintableArea.INCH);
        mpa = (MediaPrintableArea) requestAttributes.get(mpa.getCategory());

        if (mpa == null) {

            mpa = new MediaPrintableArea(DEFAULT_PRINTABLE_AREA_X,
                                         DEFAULT_PRINTABLE_AREA_Y,
                                         DEFAULT_PRINTABLE_AREA_WIDTH,
                                         DEFAULT_PRINTABLE_AREA_HEIGHT,
                                         MediaPrintableArea.INCH);

        }

        //
        // Set the imagable area
        //
        // Points are 72 per inch
        double x = mpa.getX(MediaPrintableArea.INCH) * 72;
        // With the defaults, x = y = 72 and width x height = 468 x 648 points.
        double y = mpa.getY(MediaPrintableArea.INCH) * 72;
        double width = mpa.getWidth(MediaPrintableArea.INCH) * 72;
        double height = mpa.getHeight(MediaPrintableArea.INCH) * 72;

        // If a page format was chosen in page setup, keep its
        // imageable origin.
        if (pageFormat != null) {
            // The page setup origin replaces the attribute origin. Width and height still come
            // from the attributes.
            x = pageFormat.getImageableX();
            y = pageFormat.getImageableY();
        }

        OrientationRequested orientation = (OrientationRequested)requestAttributes
            .get(OrientationRequested.PORTRAIT.getCategory());

        if (orientation != null) {
            if (orientation.equals(OrientationRequested.PORTRAIT) ||
                orientation.equals(OrientationRequested.REVERSE_PORTRAIT)) {
                paper.setImageableArea(x,y,width,height);
            } else if (orientation.equals(OrientationRequested.LANDSCAPE) ||
                       orientation.equals(OrientationRequested.REVERSE_LANDSCAPE)) {
                // Landscape swaps width and height but keeps the origin, so the defaults become
                // 648 x 468 at (72, 72).
                paper.setImageableArea(x,y,height,width);
            }
        } else {
            // set it anyway
            paper.setImageableArea(x,y,width,height);
        }
    }

    // Display a print dialog for the specified document flavor.  If the user
    // selected a print service before, default to the desired document flavor
    // with that service if possible.
    private void displayPrintDialog(DocFlavor docFlavor)
        throws NoPrintServicesException,
        PrintDialogCancelledException {


        // Get all the print services supporting the flavor
        PrintService[] services = PrintServiceLookup.lookupPrintServices(docFlavor,
                                                                         null);
        // lookupPrintServices returns an empty array, not null, when no printer supports the
        // flavor.
        if (services.length == 0) {
            throw new NoPrintServicesException();
        }

        // Be convinient and default as much information as is available
        // in the dialog.
        PrintService defaultService = null;
        for (int i = 0; i < services.length; i++) {
            if (services[i].equals(printService)) {
                defaultService = services[i];
            }
        }
        printService = ServiceUI.printDialog(null,
                                             calculatePrintDialogOriginX(),
                                             calculatePrintDialogOriginY(),
                                             services,
                                             defaultService,
                                             docFlavor,
                                             requestAttributes );

        // printDialog returns null on cancel, which also clears the service remembered for the
        // next dialog. The remembered service is passed as the initial choice, and ServiceUI
        // expects it to be null or one of the listed services.
        if(printService == null) {
            throw new PrintDialogCancelledException();
        }
    }

    // Calculate the X coordinate for the print dialog window so
    // that it's centered on top of the Prism Desktop.
    private int calculatePrintDialogOriginX() {
        // Centering example: a frame at x = 100 that is 1026 wide gives 100 + (1026 - 426) / 2 =
        // 400. A frame narrower than 426 puts the origin left of the frame. The desktop needs an
        // active window.
        IDesktop desktop = PrismUtilities.getDesktop(this.runtime);
        JFrame rootFrame = desktop.getActiveWindow().getFrame();

        // Calculate it so that it's centered on the root frame
        return rootFrame.getX() +
            ((rootFrame.getWidth() - PRINT_DIALOG_WINDOW_WIDTH) /2);

    }

    // Calculate the Y coordinate for the print dialog window so
    // that it's centered on top of the Prism Desktop.
    private int calculatePrintDialogOriginY() {

        IDesktop desktop = PrismUtilities.getDesktop(this.runtime);
        JFrame rootFrame = desktop.getActiveWindow().getFrame();

        // Calculate it so that it's centered on the root frame
        return rootFrame.getY() +
            ((rootFrame.getHeight() - PRINT_DIALOG_WINDOW_HEIGHT) /2);


    }


    // Print out the attributes of the attribute array
    private void printAttributes(String descriptor, Attribute[] attrs) {
        System.out.println("-----------" + descriptor + "---------");
        for (int i = 0; i < attrs.length; i++)
                System.out.println("Attribute[" + i + "]= " + attrs[i].getName());
        System.out.println("-------------------------------------END----------------------------------");
    }


    // Get the pluggable print previewer
    private IPrintPreviewable createPrintPreviewer()
        throws PrintPluginException {

        IPluginRegistry pluginRegistry = runtime.getPluginRegistry();

        IConfigurationElement[] pluginExtensionConfigs =
            pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.print.previewer");

        // Zero registered previewers and several registered previewers are both rejected.
        if (pluginExtensionConfigs.length != 1) {
            throw new PrintPluginException("The " +
                                           this.getClass().getName() +
                                           " plugin requires one and only one " +
                                           "gov.va.med.hds.cd.print.previewer" +
                                           " extension.\n There were " +
                                           pluginExtensionConfigs.length +
                                           " defined");
        }

        IConfigurationElement pluginConfig = pluginExtensionConfigs[0];

        // Is it the right tag?
        if (pluginConfig.getName().equals("previewer") == false) {
            // The single element must be named "previewer".
            throw new PrintPluginException("The extension for " +
                                           "gov.va.med.hds.cd.print.previewer" +
                                           " must have a previewer tag");
        }

        // The class attribute of the configuration element names the
        // previewer class to instantiate
        try {
            // A class that cannot be loaded, built or cast to IPrintPreviewable is wrapped in
            // PrintPluginException.
            return (IPrintPreviewable) pluginConfig.createExecutableExtension("class");
        } catch (Exception e) {
            throw new PrintPluginException("Couldn't instantiate the class " +
                                           pluginConfig.getAttribute("class"),
                                           e);
        }
    }

    /**
     * Modal, with no parent window.
     */
    final void notifyUserError(String error) {
        JOptionPane.showMessageDialog(null, error, PRINT_ERROR_WINDOW_NAME, JOptionPane.INFORMATION_MESSAGE);
    }

    private void setPrintable(IPrintable printable,
                              PrinterJob job) {
        job.setPrintable(printable);
    }

    //----------------------------------------------------------------------
    // Members
    private IPluginDescriptor plugin;
    /**
     * Keeps the last service chosen so that the next dialog preselects it.
     */
    private PrintService printService = null;
    /**
     * Null until pageSetup returns a format.
     */
    private PageFormat pageFormat = null;

    // Print request attributes.  This is specifies all of the printing
    // attributes that apply to a printing session.
    private PrintRequestAttributeSet requestAttributes;

}
