/*
 * The search field of a long list: its gestures and its text.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public interface ISearchTextBox {
	void addLongListListener(ILongListComponentListener listener);

	String getText();

	void setText(String text);
}
