/*
 * Single-line text editor: a caption above a text field whose document is given a
 * GenericDocumentFilter built with 80. The field's content is exposed as a list with one element,
 * or as an empty list when the field is blank. getValues always reads the field, so getDisplayText
 * and other callers see the current text. setValues and the list constructor put the first value
 * back into the field.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.text.GenericDocumentFilter;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

public class FreeTextPanel extends EditorPanel {
	private JLabel caption = new JLabel();
	private JTextField inputBox = new JTextField();
	private String textValues = new String("");
	private String windowHeader;
	//	constructors
	public FreeTextPanel() {
		super();
		jbInit();
	}

	/**
	 * Only the first element is used and it must be a String; it is stored before jbInit so the
	 * text field starts out showing it.
	 */
	public FreeTextPanel(List values) {
		super();

		if (values != null && values.size() > 0) {
			Iterator it = values.iterator();
			if (it.hasNext()) {
				textValues = ((String) it.next()).substring(0);
			}
		}
		jbInit();
	}
	private void jbInit() {
		PlainDocument doc=new PlainDocument();
		doc.setDocumentFilter(new GenericDocumentFilter(80));
		inputBox.setDocument(doc);
		this.setLayout(new GridBagLayout());
		// Placeholder text shown until setCaption replaces it.
		caption.setText(
			"<Caption>"
				+ "<Caption>"
				+ "<Caption>"
				+ "<Caption>"
				+ "<Caption>"
				+ "<Caption>");
		caption.setFont(new Font("Dialog", 0, 12));
		caption.setMaximumSize(new Dimension(1000, 22));
		caption.setMinimumSize(new Dimension(65, 22));
		caption.setPreferredSize(new Dimension(300, 22));
		inputBox.setMaximumSize(new Dimension(800, 22));
		inputBox.setMinimumSize(new Dimension(50, 22));
		inputBox.setPreferredSize(new Dimension(400, 22));
		inputBox.setText(textValues);
		// Both rows share these constraints: column 0, all extra width given to the column,
		// anchored west with no fill so each widget keeps its preferred size. Only gridy changes
		// for the text field.
		GridBagConstraints c =
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0);
		add(caption, c);
		c.gridy = 1;
		add(inputBox, c);
	}

	public void setCaption(String caption) {
		this.caption.setText(caption);
	}

	public void init() {
	}

	public final static void main(String args[]) {
		JFrame frame = new JFrame("FreeTextPanel");
		FreeTextPanel freeTextPanel = new FreeTextPanel();
		frame.getContentPane().add(freeTextPanel);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.show();
	}

	/**
	 * Blank text gives an empty list rather than a list holding an empty string.
	 */
	public List getValues() {
		super.getValues().clear();
		if (inputBox.getText().length() > 0) {
			super.getValues().add(inputBox.getText());
		}
		return super.getValues();
	}

	/**
	 * With a null or empty list, the text field keeps whatever text it already shows.
	 */
	public void setValues(List values) {
		super.setValues(values);
		if (values != null && values.size() > 0) {
			inputBox.setText((String) values.get(0));
		}
	}

	/**
	 * The display text is the first value, or an empty string when the field is blank.
	 */
	public String getDisplayText() {
		// inputBox or blank if no text
		getValues();
		if (super.getValues().size() > 0) {
			super.setDisplayText((String)super.getValues().get(0));
		}
		else {
			super.setDisplayText("");
		}
		return super.getDisplayText();
	}

	/**
	 *  Returns the windowHeader.
	 * @return String
	 */
	public String getWindowHeader() {
		return windowHeader;
	}

	/**
	 *  Sets the windowHeader.
	 * @param text The windowHeader to set
	 */
	public void setWindowHeader(String text) {
		windowHeader = text;
	}

	/**
	 * This panel keeps no models and no editor state; the state getter returns null.
	 */
	public void clearModels() {
	}
	public IRunnableEditorState getEditorState() {
		return null;
	}

	public void setEditorState(IRunnableEditorState state) {
	}
}
