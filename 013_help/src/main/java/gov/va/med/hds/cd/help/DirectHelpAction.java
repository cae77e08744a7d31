/*
 * Defines a Swing action, labelled "What's This?" with Shift+F1 and mnemonic T, that passes its
 * event to the help plugin's context-sensitive help launcher. The constructor loads the icon and
 * sets the display keys. Each invocation looks the plugin up again through the desktop runtime,
 * and any exception on that path goes to an error dialog rather than to the caller.
 */
package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Action to activate context-sensitive (direct) help, or "What's this?"
 * help.
 */
public class DirectHelpAction extends AbstractAction {

    public static final String DEFAULT_NAME = "What's This?";
    private static final Integer DEFAULT_MNEMONIC_KEY = new Integer(KeyEvent.VK_T);
    private static final KeyStroke DEFAULT_ACCELERATOR_KEY = KeyStroke.getKeyStroke("shift F1");
    private static final String DIRECT_HELP_ICON_PATH = "images/directhelpicon.png";

    /**
     * Creates a new instance with default field values.
     */
    public DirectHelpAction(){
        ImageIcon icon;
        // The relative path resolves against this class's package, so the image must sit beside
        // the class on the classpath.
        URL imageURL = DirectHelpAction.class.getResource(DIRECT_HELP_ICON_PATH);
        icon = new ImageIcon(imageURL);
        this.putValue(SMALL_ICON, icon);
        this.putValue(NAME, DEFAULT_NAME);
        this.putValue(MNEMONIC_KEY, DEFAULT_MNEMONIC_KEY);
        this.putValue(ACCELERATOR_KEY, DEFAULT_ACCELERATOR_KEY);
        this.setEnabled(true);
    }

    /**
     * Invokes Direct (context-sensitive) help function.
     *
     * @param   e action event causing the invocation
     */
    public void actionPerformed(ActionEvent e){
        try {
            // Any failure here, including a cast error, is caught below.
            IHelp helpModule = (IHelp) getDesktop().getRuntime()
                .getPluginInstance("gov.va.med.hds.cd.help");
            helpModule.launchDirectHelp(e);
        } catch (Exception exp) {
            // A null parent lets Swing place the dialog without an owner window, and the stack
            // trace is appended to help diagnose the lookup failure.
            JOptionPane.showMessageDialog(null, "Could not find the Help module.\n"
                + ExceptionStackTrace.getStackTrace(exp), "Direct Help Action Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
