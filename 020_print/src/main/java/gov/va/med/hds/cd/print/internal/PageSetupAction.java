package gov.va.med.hds.cd.print.internal;

import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;

/**
 * The desktop's PageSetup action, done by the active component's handler.
 */
public class PageSetupAction extends PrintActionHandlerAction {

    void addTo(IPrintActionHandlerProvider provider) {
        provider.addPageSetupActionEnablingListener(this);
    }

    void removeFrom(IPrintActionHandlerProvider provider) {
        provider.removePageSetupActionEnablingListener(this);
    }
}
