package gov.va.med.hds.cd.config.ui;

import gov.va.med.hds.cd.config.dialog.PreferencesDialog;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;

/**
 * The desktop's menu action that opens the Preferences dialog over the active window.
 */
public class PreferencesAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		IDesktop desktop = getDesktop();
		new PreferencesDialog(desktop.getActiveWindow().getFrame(), true, desktop.getRuntime())
				.setVisible(true);
	}
}
