/*
 * Drives DHTMLPane and logs scriptlet calls in the static calls string, which Recorder appends to
 * and each test resets before loading a page. The first test sets HTML text that names Recorder
 * through a scriptlet meta tag. It then activates the page's link and shows parts with the
 * ExpandCollapse script and setHidden. The second test serves pages from an in-memory servlet
 * through a cdtp handler and loads the page on the event thread. It then clicks the form's submit
 * button and waits until the answer page has run its onload call.
 */
package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptlet;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.internal.CDServletURLConnection;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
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
	/**
	 * Static because the pane creates Recorder itself from the class name in the meta tag.
	 */
	static String calls = "";

	public static class Recorder implements IScriptlet {
		public void init(IScriptletEvent event) {
			calls += "init;";
		}

		public void loaded(IScriptletEvent event) {
			// The event type is the handler's attribute name, so the body's onload call logs
			// "onload".
			calls += event.getType() + ";";
		}

		public void posted(IScriptletEvent event, String subject) {
			calls += "posted " + subject + ";";
		}

		public void record(IScriptletEvent event, String id, int count, boolean flag) {
			// The final value logs whether the event carries the pane.
			calls += event.getType() + " " + id + " " + count + " " + flag + " "
					+ (event.getPane() != null) + ";";
		}
	}

	public void testLinkCallsScriptlet() {
		DHTMLPane pane = new DHTMLPane(null);
		// Reset after the pane is built and before setText, so the log holds only this page's
		// calls.
		calls = "";
		pane.setText("<html><head><meta name='scriptlet' content='" + Recorder.class.getName()
				+ "'></head><body onload=\"loaded()\">"
				+ "<a href=\"scriptlet:record('Patient.id=7', 2, true)\">Go to Chart</a>"
				+ "<div id='more' class='displaynone'>more</div>"
				+ "<div class='box'><div id='inner'>inner</div></div></body></html>");
		// init is logged once, before the body's onload call.
		assertEquals("init;onload;", calls);

		Element link = null;
		ElementIterator i = new ElementIterator(pane.getDocument());
		// Walks every element and keeps the last one that carries an A attribute, here the only
		// link.
		for (Element e = i.first(); e != null; e = i.next()) {
			if (e.getAttributes().getAttribute(HTML.Tag.A) != null) {
				link = e;
			}
		}
		String href = (String) ((AttributeSet) link.getAttributes().getAttribute(HTML.Tag.A))
				.getAttribute(HTML.Attribute.HREF);
		// Activates the link as a click would. The URL is null, the href is the description and
		// the link element is the source element.
		pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
				null, href, link));
		// The href's arguments arrive typed: the string 'Patient.id=7', the int 2 and the boolean
		// true. The event type is "href", and the final true shows that the pane was passed.
		assertEquals("init;onload;href Patient.id=7 2 true true;", calls);

		Element more = ((HTMLDocument) pane.getDocument()).getElement("more");
		// The class displaynone is what marks "more" as hidden.
		assertTrue(DHTMLPane.isHidden(more));
		// Runs a static method given by its full name, with a quoted argument, as an onclick event
		// on "more".
		pane.runScriptlet("gov.va.med.hds.cd.spectrum.dhtml.scriptlet.ExpandCollapse.toggle('more')",
				"onclick", more);
		assertFalse(DHTMLPane.isHidden(more));

		// A part with no class of its own, in one with a class, keeps no class once shown again.
		Element inner = ((HTMLDocument) pane.getDocument()).getElement("inner");
		pane.setHidden(inner, true);
		assertTrue(DHTMLPane.isHidden(inner));
		pane.setHidden(inner, false);
		assertFalse(inner.getAttributes().isDefined(HTML.Attribute.CLASS));
	}

	/**
	 * A servlet page's form posts to its relative action, as the task editor's does; the answer
	 * page runs its onload call.
	 */
	public void testPostedForm() throws Exception {
		// Any path ending in "Edit" gets a page whose onload passes the posted subject to
		// Recorder; any other path gets the form.
		final IServlet servlet = new IServlet() {
			public void service(IServletRequest request, IServletResponse response) throws IOException {
				response.setContentType("text/html");
				if (request.getURL().getPath().endsWith("Edit")) {
					// Reads the posted body so that getParameter can return the subject field.
					request.parsePostedFormData();
					response.getWriter().print("<html><head><meta name='scriptlet' content='"
							+ Recorder.class.getName() + "'></head><body onload=\"posted('"
							+ request.getParameter("subject") + "')\">Saved</body></html>");
				} else {
					response.getWriter().print("<html><body><form action='Edit' method='POST'>"
							+ "<input type='text' name='subject' value='Call back'>"
							+ "<input type='submit' name='Save' value='Save'></form></body></html>");
				}
			}
		};
		URLStreamHandler cdtp = new URLStreamHandler() {
			protected URLConnection openConnection(URL u) {
				return new CDServletURLConnection(servlet, null, u, "task", "", null);
			}
		};
		// This URL constructor takes the handler directly, so the cdtp protocol needs no global
		// registration.
		final URL page = new URL(null, "cdtp:///gov/va/med/hds/task/Display", cdtp);
		final DHTMLPane pane = new DHTMLPane(null);
		calls = "";
		// invokeAndWait runs the load on the event thread and blocks until it finishes.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					pane.setPage(page);
				} catch (IOException e) {
					fail(e.toString());
				}
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Each form control sits in a wrapper of its view.
				Component[] c = pane.getComponents();
				for (int i = 0; i < c.length; i++) {
					// Only the submit button is clicked; the text field keeps its value "Call
					// back".
					Component control = ((Container) c[i]).getComponent(0);
					if (control instanceof JButton) {
						((JButton) control).doClick();
					}
				}
			}
		});
		// An empty task: invokeAndWait returns only after everything queued before it on the event
		// thread has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals("init;posted Call back;", calls);
		// The relative action "Edit" resolves against .../task/Display to .../task/Edit.
		assertTrue(pane.getPage().getPath().endsWith("/task/Edit"));
	}
}
