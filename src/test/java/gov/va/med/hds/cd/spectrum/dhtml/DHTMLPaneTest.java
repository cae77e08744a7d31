package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import junit.framework.TestCase;

/**
 * A page, set as text the way the report view sets its detail, names a scriptlet, runs it on
 * load and calls it from a link; a collapser's script shows a hidden part.
 */
public class DHTMLPaneTest extends TestCase {
	static String calls = "";

	public static class Recorder implements IScriptlet {
		public void init(IScriptletEvent event) {
			calls += "init;";
		}

		public void loaded(IScriptletEvent event) {
			calls += event.getType() + ";";
		}

		public void record(IScriptletEvent event, String id, int count, boolean flag) {
			calls += event.getType() + " " + id + " " + count + " " + flag + " "
					+ (event.getPane() != null) + ";";
		}
	}

	public void testLinkCallsScriptlet() {
		DHTMLPane pane = new DHTMLPane(null);
		pane.setContentType("text/html");
		pane.setText("<html><head><meta name='scriptlet' content='" + Recorder.class.getName()
				+ "'></head><body onload=\"loaded()\">"
				+ "<a href=\"scriptlet:record('Patient.id=7', 2, true)\">Go to Chart</a>"
				+ "<div id='more' class='displaynone'>more</div></body></html>");
		assertEquals("init;onload;", calls);

		Element link = null;
		ElementIterator i = new ElementIterator(pane.getDocument());
		for (Element e = i.first(); e != null; e = i.next()) {
			if (e.getAttributes().getAttribute(HTML.Tag.A) != null) {
				link = e;
			}
		}
		String href = (String) ((AttributeSet) link.getAttributes().getAttribute(HTML.Tag.A))
				.getAttribute(HTML.Attribute.HREF);
		pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
				null, href, link));
		assertEquals("init;onload;href Patient.id=7 2 true true;", calls);

		Element more = ((HTMLDocument) pane.getDocument()).getElement("more");
		assertTrue(DHTMLPane.isHidden(more));
		pane.runScriptlet("gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse.toggle('more')",
				"onclick", more);
		assertFalse(DHTMLPane.isHidden(more));
	}
}
