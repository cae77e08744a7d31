/*
 * Builds one HTML string from an ordered mix of raw text fragments and selectable objects, each
 * object rendered as a link whose href carries its id. Ids are 1-based positions in the items
 * list, so they stay valid until clear empties both lists. Each content change, and each
 * setChanging call, runs textChanged, which sends TEXT_CHANGED to the listeners unless changing is
 * set. So setChanging(true), several edits, then setChanging(false) gives one event.
 * fireObjectSelected sends the object with a given id as OBJECT_SELECTED.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HTML selection model made of text fragments and selectable objects.
 */
public class HTMLSelectionModel implements IHTMLSelectionModel {
	/** Strings and HTMLObjectItems, in order. */
	private List fragments = new ArrayList();
	/** The HTMLObjectItems; the item with id n is at n - 1. */
	private List items = new ArrayList();
	private boolean changing;
	private List listeners = new ArrayList();

	private static class HTMLObjectItem {
		Object object;
		String description;
		String style;
		int id;

		public String toString() {
			// Falls back to String.valueOf(object) when the description is null or empty; only
			// this text is escaped, while style goes into the tag as it is.
			String text = (description == null || description.length() == 0)
					? String.valueOf(object) : description;
			return "<a href=\"http://." + id + ".\" " + (style == null ? "" : style) + ">"
					+ HTML.encode(text) + "</a>";
		}
	}

	public void addHTMLText(String html) {
		fragments.add(html);
		textChanged();
	}

	public int addSelectableObject(Object object) {
		return addSelectableObject(object, null, null);
	}

	public int addSelectableObject(Object object, String description, String style) {
		HTMLObjectItem item = new HTMLObjectItem();
		item.object = object;
		item.description = description;
		item.style = style;
		items.add(item);
		// The id is set after the add, so it equals the new size: the first item gets 1, which
		// getItem maps back to index 0.
		item.id = items.size();
		fragments.add(item);
		textChanged();
		return item.id;
	}

	private HTMLObjectItem getItem(int id) {
		return (HTMLObjectItem) items.get(id - 1);
	}

	public void setDescription(String description, int id) {
		getItem(id).description = description;
		textChanged();
	}

	public void setStyle(String style, int id) {
		getItem(id).style = style;
		textChanged();
	}

	public void setObject(Object object, int id) {
		getItem(id).object = object;
		textChanged();
	}

	public void fireObjectSelected(int id) {
		fire(new ActionEvent(getItem(id).object, ActionEvent.ACTION_PERFORMED, OBJECT_SELECTED));
	}

	public void clear() {
		fragments.clear();
		items.clear();
		textChanged();
	}

	public String getHTML() {
		StringBuffer html = new StringBuffer();
		for (Iterator i = fragments.iterator(); i.hasNext();) {
			html.append(i.next());
		}
		return html.toString();
	}

	public String getHTML(Font font) {
		String html = getHTML();
		// Rewrites only the first font-family declaration and the font-size after it. For example,
		// "font-family:arial;font-size:10pt;" with a 12-point Serif font becomes
		// "font-family:serif;font-size:12;", because end points at the ';' after the size.
		int start = html.indexOf("font-family:");
		int size = html.indexOf("font-size:", start);
		int end = html.indexOf(';', size);
		if (start < 0 || size < 0 || end < 0) {
			return html;
		}
		return html.substring(0, start) + "font-family:" + font.getFamily().toLowerCase()
				+ ";font-size:" + font.getSize() + html.substring(end);
	}

	public void setChanging(boolean changing) {
		this.changing = changing;
		textChanged();
	}

	private void textChanged() {
		if (!changing) {
			fire(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, TEXT_CHANGED));
		}
	}

	private void fire(ActionEvent e) {
		// Loops over a copy, so a listener that adds or removes listeners during dispatch does not
		// change this loop.
		Object[] current = listeners.toArray();
		for (int i = 0; i < current.length; i++) {
			((ISelectionEventListener) current[i]).itemSelected(e);
		}
	}

	public void addEventListener(ISelectionEventListener l) {
		listeners.add(l);
	}

	public void removeEventListener(ISelectionEventListener l) {
		listeners.remove(l);
	}
}
