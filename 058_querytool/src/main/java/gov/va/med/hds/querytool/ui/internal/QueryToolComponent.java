package gov.va.med.hds.querytool.ui.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.IQueryPageDispatch;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The query tool on the desktop: shows the pages of the query tool's UI plugin (the report
 * selection, the wizard, the results and the hidden print helper among them).
 */
public class QueryToolComponent extends JPanel implements IVisualComponent
{
    private static final String PLUGIN_ID = "gov.va.med.hds.querytool.ui";

    private IVisualComponentDescriptor descriptor;

    public QueryToolComponent()
    {
        super(new BorderLayout());
    }

    /**
     * @param data the component's descriptor
     */
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
        String propertyName, Object data) throws Exception
    {
        descriptor = (IVisualComponentDescriptor)data;
        IQueryPageDispatch dispatch = (IQueryPageDispatch)runtime.getPluginInstance(PLUGIN_ID);
        add(dispatch.getQueryPages(), BorderLayout.CENTER);
    }

    public IVisualComponentDescriptor getDescriptor()
    {
        return descriptor;
    }

    public JComponent getComponent()
    {
        return this;
    }
}
