package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.Font;

/**
 * HTML text with selectable objects in it. Each object gets an id (1, 2, ...) and is shown as a
 * link to "http://.id.".
 */
public interface IHTMLSelectionModel {
	String OBJECT_SELECTED = "0";
	String TEXT_CHANGED = "1";

	void addHTMLText(String html);

	/**
	 * @return the object's id
	 */
	int addSelectableObject(Object object);

	/**
	 * @param description the link text (plain text; an empty one shows the object)
	 * @param style the attributes written into the link tag
	 * @return the object's id
	 */
	int addSelectableObject(Object object, String description, String style);

	void setDescription(String description, int id);

	void setStyle(String style, int id);

	void setObject(Object object, int id);

	void fireObjectSelected(int id);

	void clear();

	String getHTML();

	/**
	 * @return the HTML with the body's font family and size set to the font's
	 */
	String getHTML(Font font);

	/**
	 * While changing, the model holds back its text-changed events; ending the change sends one.
	 */
	void setChanging(boolean changing);

	void addEventListener(ISelectionEventListener l);

	void removeEventListener(ISelectionEventListener l);
}
