package gov.va.med.hds.cd.print;

import java.util.EventObject;

/**
 * Tells a print action whether it is enabled and which handler does it.
 */
public class PrintActionEnablingEvent extends EventObject {

    private boolean enabled;
    private IPrintActionHandler handler;

    public PrintActionEnablingEvent(Object source, boolean enabled,
                                    IPrintActionHandler handler) {
        super(source);
        this.enabled = enabled;
        this.handler = handler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public IPrintActionHandler getHandler() {
        return handler;
    }
}
