package gov.va.med.hds.cd.print;

/**
 * A component that gives the desktop's print, print preview and page setup actions their
 * handlers and enabled state.
 */
public interface IPrintActionHandlerProvider {

    public void addPrintActionEnablingListener(IPrintActionEnablingListener listener);

    public void removePrintActionEnablingListener(IPrintActionEnablingListener listener);

    public void addPrintPreviewActionEnablingListener(IPrintActionEnablingListener listener);

    public void removePrintPreviewActionEnablingListener(IPrintActionEnablingListener listener);

    public void addPageSetupActionEnablingListener(IPrintActionEnablingListener listener);

    public void removePageSetupActionEnablingListener(IPrintActionEnablingListener listener);
}
