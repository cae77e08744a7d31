package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import javax.swing.text.Element;

/**
 * What a scriptlet call gets: the pane, its environment (the runtime context), the kind of call
 * ("init", "href", "onclick", "onchange", "onload") and the element it came from.
 */
public interface IScriptletEvent {
	DHTMLPane getPane();

	Object getEnvironment();

	String getType();

	Element getElement();
}
