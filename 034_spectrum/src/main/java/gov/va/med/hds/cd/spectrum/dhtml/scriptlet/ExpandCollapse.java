package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;

/**
 * Shows and hides parts of a page; the pane's &lt;collapser forID=id&gt; toggles call it.
 */
public class ExpandCollapse implements IScriptlet {

	public void init(IScriptletEvent event) {
	}

	/**
	 * Hides the element with the id when it is shown, shows it when it is hidden.
	 */
	public void toggle(IScriptletEvent event, String id) {
		DHTMLPane pane = event.getPane();
		Element element = ((HTMLDocument) pane.getDocument()).getElement(id);
		if (element != null) {
			pane.setHidden(element, !DHTMLPane.isHidden(element));
		}
	}
}
