package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;

/**
 * File > Exit: closes the desktop, which asks its listeners first.
 */
public class ExitAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		getDesktop().close();
	}
}
