package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;

/**
 * The desktop's PrintPreview action, done by the active component's handler.
 */
public class PrintPreviewAction extends PrintActionHandlerAction {

    void addTo(IPrintActionHandlerProvider provider) {
        provider.addPrintPreviewActionEnablingListener(this);
    }

    void removeFrom(IPrintActionHandlerProvider provider) {
        provider.removePrintPreviewActionEnablingListener(this);
    }
}
