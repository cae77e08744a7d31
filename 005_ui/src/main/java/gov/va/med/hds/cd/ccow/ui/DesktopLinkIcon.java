package gov.va.med.hds.cd.ccow.ui;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

/** A LinkIcon specific to Desktop JVMs.
 */
public class DesktopLinkIcon extends LinkIcon {
    /** Constructs a link icon for the CCOW application.
     *
     *  @param runtimeContext - the application instance of the runtime context.
     *  @param window - the top most window in use by the CCOW application.
     */
    public DesktopLinkIcon(IRuntimeContext runtimeContext, Object window) {
        // Icons built without an explicit size default to an iconDimension of 32.
        this(runtimeContext, window, 32);
    }

    /** Constructs a link icon for the CCOW application.
     *
     *  @param runtimeContext - the application instance of the runtime context.
     *  @param window - the top most window in use by the CCOW application.
     *  @param iconDimension - size to use for the icon's dimensions.
     */
    public DesktopLinkIcon(IRuntimeContext runtimeContext, Object window, int iconDimension) {
        // Appearance is set before the plugin lookup, so the icon keeps its size even when the
        // lookup fails. Both lookup failures are swallowed, and initBroker is then never called.
        initAppearance(iconDimension);
        try {
            IContextModule contextModule = (IContextModule) runtimeContext.getPluginInstance("gov.va.med.hds.cd.ccow");
            initBroker(contextModule, window);
        } catch (PluginStartupException e) {
            // TODO: implement logging
        } catch (PluginNotFoundException e) {
            // TODO: implement logging
        }
    }

    /** Updates this component to use contextModule with the link broker.
     *  <p>
     *  Not supported on the desktop; always throws UnsupportedOperationException.
     *  
     *  @param contextModule - the desktop context module to use in conjunction with this component.
     *  @param window - the top most window in use by the CCOW application.
     */
    public void updateContextModule(IContextModule contextModule, Object window) throws UnsupportedOperationException {
        // The desktop icon receives its context module only through the constructor. This method
        // always throws, whatever the arguments.
        throw new UnsupportedOperationException();
    }
}
