package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.event.ActionEvent;

/**
 * Hears an HTML selection model: command "0" when an object was selected (the event's source is
 * the object), "1" when the text changed.
 */
public interface ISelectionEventListener {
	void itemSelected(ActionEvent e);
}
