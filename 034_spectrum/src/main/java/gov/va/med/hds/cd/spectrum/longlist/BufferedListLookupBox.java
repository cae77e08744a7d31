package gov.va.med.hds.cd.spectrum.longlist;

/**
 * A long-list lookup made with its buffer model, for a dialog.
 */
public class BufferedListLookupBox extends LongListLookup {
	public BufferedListLookupBox(IBufferModel model) {
		setModel(model);
	}
}
