package gov.va.med.hds.cd.print;

import javax.print.DocFlavor;

/**
 * The print service of plugin "gov.va.med.hds.cd.print": prints a document, shows it in the print
 * previewer and sets up the page.
 */
public interface IPrint {

    /**
     * Shows the print dialog and prints the document on the chosen print service.
     */
    public void print(Object documentToPrint, DocFlavor docFlavor)
        throws PrintFailedException;

    /**
     * Shows the document in the previewer contributed at gov.va.med.hds.cd.print.previewer. Only
     * an IPrintable of flavor DocFlavor.SERVICE_FORMATTED.PRINTABLE can be previewed.
     */
    public void printPreview(Object documentToPrint, DocFlavor docFlavor)
        throws PrintPreviewFailedException;

    /**
     * Shows the page setup dialog; its choices apply to later prints and previews.
     */
    public void pageSetup(DocFlavor docFlavor);
}
