package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * The visual component of the RPC logger plugin: the call log (RpcLogger) above the option
 * contexts and RPCs of every plugin (ListsPanel).
 */
public class RpcLoggerPerspective extends JSplitPane
implements IVisualComponent
{
    public RpcLoggerPerspective()
    {
        super(JSplitPane.VERTICAL_SPLIT);
        setResizeWeight(0.7);
    }

    public JComponent getComponent()
    {
        return this;
    }

    /**
     * Builds both panels on the runtime, which the desktop hands over when it creates the
     * component.
     */
    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config,
            String propertyName,
            Object data) throws Exception
    {
        setTopComponent(new RpcLogger("rpcLogger", runtime));
        setBottomComponent(new ListsPanel("listsPanel", runtime));
    }
}
