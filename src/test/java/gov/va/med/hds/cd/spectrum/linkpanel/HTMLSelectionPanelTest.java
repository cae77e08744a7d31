/*
 * Builds HTML through an HTMLSelectionModel between setChanging(true) and setChanging(false), then
 * takes the editor pane out of the panel's scroll pane and fires a hyperlink activation at it. The
 * listener records the event source only when the action command is "0", so selected stays null on
 * any other command.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

import junit.framework.TestCase;

/**
 * A click on a criterion link of the query description panel selects that criterion's object,
 * as the query editor hears it.
 */
public class HTMLSelectionPanelTest extends TestCase {
	private Object selected;

	public void testLinkSelectsObject() throws Exception {
		HTMLSelectionModel model = new HTMLSelectionModel();
		HTMLSelectionPanel panel = new HTMLSelectionPanel();
		panel.setModel(model);
		model.addEventListener(new ISelectionEventListener() {
			public void itemSelected(ActionEvent e) {
				if (e.getActionCommand().equals("0")) {
					selected = e.getSource();
				}
			}
		});
		model.setChanging(true);
		// The text is added in pieces while changing is true, and the page appears once it is set
		// back to false.
		model.addHTMLText("<html><body>Orders where the status is ");
		model.addSelectableObject("first");
		model.addSelectableObject("status", "< select order status >", "style=\"color: #0000FF\"");
		model.addHTMLText("</body></html>");
		model.setChanging(false);

		JEditorPane html = (JEditorPane) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
		Document doc = html.getDocument();
		// An index greater than 0 means the display text is present and does not open the
		// document.
		assertTrue(doc.getText(0, doc.getLength()).indexOf("< select order status >") > 0);
		// Only a description string is passed, with no URL or source element; the expected result
		// is the "status" object.
		html.fireHyperlinkUpdate(new HyperlinkEvent(html, HyperlinkEvent.EventType.ACTIVATED, null,
				"http://.2."));
		assertEquals("status", selected);
	}
}
