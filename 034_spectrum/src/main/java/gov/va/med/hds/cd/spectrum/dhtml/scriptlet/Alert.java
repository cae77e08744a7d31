package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import javax.swing.JOptionPane;

/**
 * Shows a message.
 */
public class Alert implements IScriptlet {

	public void init(IScriptletEvent event) {
	}

	public void alert(IScriptletEvent event, String message) {
		JOptionPane.showMessageDialog(event.getPane(), message);
	}
}
