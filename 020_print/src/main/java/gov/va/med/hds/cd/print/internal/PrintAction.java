package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;

/**
 * The desktop's Print action, done by the active component's handler.
 */
public class PrintAction extends PrintActionHandlerAction {

    void addTo(IPrintActionHandlerProvider provider) {
        provider.addPrintActionEnablingListener(this);
    }

    void removeFrom(IPrintActionHandlerProvider provider) {
        provider.removePrintActionEnablingListener(this);
    }
}
