/*
 * Disables every ButtonModel found in the scriptlet pane's document, as Acknowledge.getModel
 * detects them. Unlike acknowledgeAll, it checks no itemtype attribute.
 */
package gov.va.med.hds.dashboard.ui.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;

import javax.swing.ButtonModel;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;

/**
 * Disables the check boxes of a page (the user may not complete its items).
 */
public class DisableCheckboxScriptlet implements IScriptlet
{
	public void init(IScriptletEvent event)
	{
	}

	public void disableCheckboxes(IScriptletEvent event)
	{
		ElementIterator iter = new ElementIterator(event.getPane().getDocument());
		for (Element e = iter.first(); null != e; e = iter.next()) {
			ButtonModel model = Acknowledge.getModel(e);
			// Elements without a ButtonModel are skipped.
			if (null != model) {
				model.setEnabled(false);
			}
		}
	}
}
