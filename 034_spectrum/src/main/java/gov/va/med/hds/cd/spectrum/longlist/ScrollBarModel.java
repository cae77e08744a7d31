package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.DefaultBoundedRangeModel;

/**
 * A fixed range of 0 to 100 with an extent of 10. A scroll bar's setValue does not move the
 * thumb: it fires one long-list event, a line or a page up or down by the distance asked for.
 */
public class ScrollBarModel extends DefaultBoundedRangeModel implements IScrollBarModel {
	private LongListListeners listeners = new LongListListeners();

	public ScrollBarModel() {
		super(50, 10, 0, 100);
	}

	public void setValue(int value) {
		int delta = value - getValue();
		int id = delta < 0 ? ILongListEvent.UP : ILongListEvent.DOWN;
		if (Math.abs(delta) >= getExtent()) {
			id += 2;
		}
		listeners.fire(this, id);
	}

	public void setMinimum(int minimum) {
	}

	public void setMaximum(int maximum) {
	}

	public void setExtent(int extent) {
	}

	public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) {
		super.setRangeProperties(getValue(), getExtent(), getMinimum(), getMaximum(), adjusting);
	}

	public void setNewValue(int value) {
		super.setRangeProperties(value, getExtent(), getMinimum(), getMaximum(),
				getValueIsAdjusting());
	}

	public void addLongListListener(ILongListComponentListener listener) {
		listeners.add(listener);
	}

	public void removeLongListListener(ILongListComponentListener listener) {
		listeners.remove(listener);
	}
}
