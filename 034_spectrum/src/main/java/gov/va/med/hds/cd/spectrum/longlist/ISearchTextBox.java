package gov.va.med.hds.cd.spectrum.longlist;

public interface ISearchTextBox {
	void addLongListListener(ILongListComponentListener listener);

	void removeLongListListener(ILongListComponentListener listener);

	String getText();

	void setText(String text);
}
