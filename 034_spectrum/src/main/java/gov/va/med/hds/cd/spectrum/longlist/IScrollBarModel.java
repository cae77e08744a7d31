package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.BoundedRangeModel;

/**
 * The model of a long list's scroll bar. The bar's gestures become long-list events; only
 * setNewValue moves its thumb.
 */
public interface IScrollBarModel extends BoundedRangeModel {
	void setNewValue(int value);

	void addLongListListener(ILongListComponentListener listener);

	void removeLongListListener(ILongListComponentListener listener);
}
