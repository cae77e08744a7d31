package gov.va.med.hds.cd.spectrum.longlist;

public interface ILongListLookup {
	/** The listener hears ASSERT: Enter or a double click on a row. */
	void addLongListListener(ILongListComponentListener listener);

	void setModel(IBufferModel model);

	Object getSelectedValue();
}
