/*
 * Demo plugin whose visual component is a panel of labelled text fields, each tagged with its own
 * help id through the help client property, under an instruction label. startup and shutdown do
 * nothing; the whole component is built when the runtime passes initialization data. getComponent
 * hands that panel to the desktop.
 */
package gov.va.med.hds.cd.help.internal.demo;

import gov.va.med.hds.cd.help.IHelp;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The help demo plugin (gov.va.med.hds.cd.help.internal.demo.helpdemo) and its visual component:
 * a panel whose parts carry help ids (client property IHelp.HELPID_CLIENT_PROPERTY_KEY), so
 * that What's This and F1 on them show their pages of the root help set.
 */
public class HelpDemo implements IPlugin, IVisualComponent {

    /**
     * Null until setInitializationData has run, so getComponent returns null before then.
     */
    private JPanel panel;

    public void startup(IRuntimeContext runtime, IPluginDescriptor descriptor)
        throws Exception {
    }

    public void shutdown() throws Exception {
    }

    public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement config,
                                      String propertyName,
                                      Object data) throws Exception {
        // Zero rows with one column lets any number of children stack vertically, with 5-pixel
        // gaps.
        JPanel fields = new JPanel(new GridLayout(0, 1, 5, 5));
        fields.add(new JLabel("Press F1 in a field, or choose Help > What's This? and click a field."));
        fields.add(helpField("Printing", "print"));
        fields.add(helpField("Perspectives", "perspectives"));
        fields.add(helpField("RPC logger", "rpclogger"));
        panel = new JPanel(new BorderLayout());
        // The enclosing panel gets its own id, "help", separate from the fields' ids.
        panel.putClientProperty(IHelp.HELPID_CLIENT_PROPERTY_KEY, "help");
        // The field grid sits at NORTH, so it keeps its preferred height instead of stretching to
        // fill the panel.
        panel.add(fields, BorderLayout.NORTH);
    }

    private JComponent helpField(String text, String helpId) {
        JTextField field = new JTextField(text);
        field.putClientProperty(IHelp.HELPID_CLIENT_PROPERTY_KEY, helpId);
        return field;
    }

    public JComponent getComponent() {
        return panel;
    }
}
