/*
 * Defines a Swing action, labelled "Help Contents..." with F1 and mnemonic H, that asks the help
 * plugin to show its main help window. Like the direct-help action, it fetches the plugin from the
 * desktop runtime on every invocation and reports any failure in an error dialog.
 */
package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Action to activate contents help.
 */
public class HelpAction extends AbstractAction {

    public static final String DEFAULT_NAME = "Help Contents...";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_H);
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("F1");

    /**
     * Creates a new instance with default field values.
     */
    public HelpAction(){
        this.putValue(NAME, DEFAULT_NAME);
        this.putValue(MNEMONIC_KEY, DEFAULT_MNEMONIC_KEY);
        this.putValue(ACCELERATOR_KEY, DEFAULT_ACCELERATOR_KEY);
        this.setEnabled(true);
    }

    /**
     * User-interface action performed by this Action.
     *
     * @param   e action event causing the invocation
     */
    public void actionPerformed (ActionEvent e){
        try {
            // The plugin id must match the one the help module registers under. A plugin that is
            // not an IHelp fails the cast.
            IHelp helpModule = (IHelp) getDesktop().getRuntime()
                .getPluginInstance("gov.va.med.hds.cd.help");
            helpModule.displayHelpWindow(e);
        } catch (Exception exp) {
            // Any exception from the lookup or the display call ends here, so the caller never
            // sees it.
            JOptionPane.showMessageDialog(null, "Could not find the Help module.\n"
                + ExceptionStackTrace.getStackTrace(exp), "Help Action Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
