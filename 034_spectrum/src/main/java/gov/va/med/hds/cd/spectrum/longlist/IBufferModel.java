package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.ListModel;

/**
 * A window of at most getCapacity() rows of a long list, paged in from its data providers.
 */
public interface IBufferModel extends ListModel {
	Object[] getBufferFull();

	int getDefaultCallSize();

	void setDefaultCallSize(int size);

	int getCapacity();

	boolean isAtTop();

	boolean isAtBottom();

	boolean isBoundryKnown();

	/** Adds the listener for both list events and position changes. */
	void addListDataListener(IListPositionListener listener);

	void removeListDataListener(IListPositionListener listener);

	void addListPositionListener(IListPositionListener listener);

	void removeListPositionListener(IListPositionListener listener);

	void addDataNeededListener(IDataNeededListener listener);

	void removeDataNeededListener(IDataNeededListener listener);

	/**
	 * @return false when the request must wait (a call is in progress or no provider is there)
	 */
	boolean getDataRequest(DataRequest request);

	/**
	 * A provider's answer to the pending request; fewer rows than sizeExpected means the end of
	 * the list in that direction. Rows asked for in direction -1 come nearest first.
	 */
	void setData(Object[] items, int sizeExpected);

	boolean isCallInProgress();
}
