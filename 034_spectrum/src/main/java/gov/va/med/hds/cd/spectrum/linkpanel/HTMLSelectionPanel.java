package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows the HTML of an IHTMLSelectionModel and follows its text changes; a click on the link of
 * object n makes the model fire that object's selection.
 */
public class HTMLSelectionPanel extends JPanel {
	private JEditorPane htmlPane = new JEditorPane("text/html", "");
	private IHTMLSelectionModel model;

	private ISelectionEventListener modelListener = new ISelectionEventListener() {
		public void itemSelected(ActionEvent e) {
			if (IHTMLSelectionModel.TEXT_CHANGED.equals(e.getActionCommand())) {
				htmlPane.setText(model.getHTML());
				// Putting the caret at 0 keeps the view at the start of the new text.
				htmlPane.setCaretPosition(0);
			}
		}
	};

	public HTMLSelectionPanel() {
		super(new BorderLayout());
		htmlPane.setEditable(false);
		htmlPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && model != null) {
					String href = e.getDescription();
					if (href != null && href.startsWith("http://.")) {
						model.fireObjectSelected(Integer.parseInt(
								href.substring("http://.".length(), href.length() - 1)));
					}
				}
			}
		});
		JScrollPane scroller = new JScrollPane(htmlPane);
		scroller.setBorder(BorderFactory.createEmptyBorder());
		add(scroller, BorderLayout.CENTER);
	}

	public void setModel(IHTMLSelectionModel newModel) {
		if (model != null) {
			model.removeEventListener(modelListener);
		}
		model = newModel;
		// newModel must not be null, since it is used here without a check.
		model.addEventListener(modelListener);
		htmlPane.setText(model.getHTML());
	}
}
