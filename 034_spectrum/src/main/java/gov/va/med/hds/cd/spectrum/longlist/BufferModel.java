/*
 * Keeps a window of rows of a long list and pages it in from providers. getDataRequest turns a
 * DataRequest into one DataNeededEvent, sends it to each provider and marks the call in progress.
 * setData records the current generation and hands the rows to apply on the event thread. apply
 * places them by the pending request's type, trims the buffer to capacity, updates the end flags
 * and fires the list events. A reset raises the generation and clears pending, so an answer that
 * arrives after it is dropped.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;

/**
 * Holds up to capacity rows of a long list and asks its data providers for more, one call at a
 * time. Answers may come on any thread; they are applied on the event thread, where the rows and
 * the list events live. When an applied answer leaves the buffer full, rows are dropped at the far
 * end. Every applied answer ends with a contents-changed event over the whole buffer.
 */
public class BufferModel extends AbstractListModel implements IBufferModel {
	private final int capacity;
	/**
	 * Rows asked of a provider per call; 44 until setDefaultCallSize changes it.
	 */
	private int callSize = 44;
	private List items = new ArrayList();
	private boolean atTop;
	private boolean atBottom;
	/**
	 * Volatile because isCallInProgress reads it without taking the lock.
	 */
	private volatile boolean callInProgress;
	/**
	 * The request whose answer is awaited; apply reads its type to place rows, and while it is
	 * null any answer is ignored.
	 */
	private DataRequest pending;
	/** Raised by each reset, so answers to calls made before it are dropped. */
	private int generation;
	private List providers = new ArrayList();

	public BufferModel() {
		// With no capacity given, the buffer holds up to 300 rows.
		this(300);
	}

	public BufferModel(int capacity) {
		this.capacity = capacity;
	}

	public int getSize() {
		return items.size();
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}

	public Object[] getBufferFull() {
		return items.toArray();
	}

	public int getDefaultCallSize() {
		return callSize;
	}

	public void setDefaultCallSize(int size) {
		callSize = size;
	}

	public int getCapacity() {
		return capacity;
	}

	public boolean isAtTop() {
		return atTop;
	}

	public boolean isAtBottom() {
		return atBottom;
	}

	public boolean isBoundryKnown() {
		return atTop || atBottom;
	}

	public boolean isCallInProgress() {
		return callInProgress;
	}

	public void addListDataListener(IListPositionListener listener) {
		addListDataListener((javax.swing.event.ListDataListener) listener);
		addListPositionListener(listener);
	}

	public void removeListDataListener(IListPositionListener listener) {
		removeListDataListener((javax.swing.event.ListDataListener) listener);
		removeListPositionListener(listener);
	}

	public void addListPositionListener(IListPositionListener listener) {
		listenerList.add(IListPositionListener.class, listener);
	}

	public void removeListPositionListener(IListPositionListener listener) {
		listenerList.remove(IListPositionListener.class, listener);
	}

	/**
	 * An empty buffer tells its views that a provider came, so they can ask for the first rows.
	 */
	public synchronized void addDataNeededListener(IDataNeededListener listener) {
		providers.add(listener);
		if (items.isEmpty() && !callInProgress) {
			// The range -1..-1 names no rows; it only tells views to check again, so a view that
			// was waiting for a provider can now ask for rows.
			fireContentsChanged(this, -1, -1);
		}
	}

	public synchronized void removeDataNeededListener(IDataNeededListener listener) {
		providers.remove(listener);
	}

	public synchronized boolean getDataRequest(DataRequest request) {
		// A reset is served even during a call and without providers, so it always returns true.
		if (request.type == DataRequest.RESET) {
			generation++;
			callInProgress = false;
			pending = null;
			atTop = atBottom = false;
			int old = items.size();
			items.clear();
			if (old > 0) {
				fireIntervalRemoved(this, 0, old - 1);
			}
			return true;
		}
		// A snapshot, so the loop below calls the providers present at this moment.
		Object[] l = providers.toArray();
		if (callInProgress || l.length == 0) {
			return false;
		}
		DataNeededEvent event;
		switch (request.type) {
		case DataRequest.TOP:
			event = new DataNeededEvent(this, null, 1, callSize);
			break;
		case DataRequest.BOTTOM:
			event = new DataNeededEvent(this, null, -1, callSize);
			break;
		case DataRequest.SEARCH:
			event = new DataNeededEvent(this, request.key, 1, callSize, true);
			break;
		case DataRequest.NEXT:
			// With no rows or the list's end already in the buffer there is nothing to continue
			// from, so no call is made.
			if (atBottom || items.isEmpty()) {
				return true;
			}
			event = new DataNeededEvent(this, items.get(items.size() - 1), 1, callSize);
			break;
		default:
			if (atTop || items.isEmpty()) {
				return true;
			}
			event = new DataNeededEvent(this, items.get(0), -1, callSize);
		}
		// Set before the providers run, because a provider that answers at once on the event
		// thread reaches apply inside this call, and apply needs pending.
		pending = request;
		callInProgress = true;
		try {
			for (int i = 0; i < l.length; i++) {
				((IDataNeededListener) l[i]).getDataRequest(event);
			}
		} catch (DataProviderException e) {
			// A failing provider leaves no call open, so a later request can be made; providers
			// after it in the array are not called.
			callInProgress = false;
			pending = null;
			return false;
		}
		return true;
	}

	public void setData(Object[] data, final int sizeExpected) {
		// A null answer counts as empty, which apply treats as the end of the list; the copy lets
		// apply reverse and slice the rows.
		final List rows = new ArrayList(Arrays.asList(data == null ? new Object[0] : data));
		final int gen;
		synchronized (this) {
			// Recorded now, so an answer given before a reset stays stale even if apply runs after
			// it.
			gen = generation;
		}
		Runnable apply = new Runnable() {
			public void run() {
				apply(rows, sizeExpected, gen);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			apply.run();
		} else {
			SwingUtilities.invokeLater(apply);
		}
	}

	private synchronized void apply(List rows, int sizeExpected, int gen) {
		if (gen != generation || pending == null) {
			return;
		}
		// Example: 30 rows with 44 expected means the list ends in that direction.
		boolean end = rows.isEmpty() || rows.size() < sizeExpected;
		int type = pending.type;
		if (type == DataRequest.BOTTOM || type == DataRequest.PREVIOUS) {
			// Rows asked for in direction -1 come nearest first; reversing puts them in list
			// order.
			Collections.reverse(rows);
		}
		if (type == DataRequest.NEXT) {
			int old = items.size();
			items.addAll(rows);
			atBottom = end;
			if (!rows.isEmpty()) {
				fireIntervalAdded(this, old, items.size() - 1);
			}
			// Example: capacity 300, 290 rows plus 44 is 334, so the top 34 are dropped and views
			// are told rows moved by -34.
			int drop = items.size() - capacity;
			if (drop > 0) {
				items.subList(0, drop).clear();
				atTop = false;
				fireIntervalRemoved(this, 0, drop - 1);
				firePositionChanged(-drop);
			}
		} else if (type == DataRequest.PREVIOUS) {
			items.addAll(0, rows);
			atTop = end;
			if (!rows.isEmpty()) {
				fireIntervalAdded(this, 0, rows.size() - 1);
				firePositionChanged(rows.size());
			}
			// Rows added above push the excess off the bottom; with 334 rows, indexes 300 to 333
			// go.
			int drop = items.size() - capacity;
			if (drop > 0) {
				items.subList(capacity, items.size()).clear();
				atBottom = false;
				fireIntervalRemoved(this, capacity, capacity + drop - 1);
			}
		} else {
			int old = items.size();
			items.clear();
			if (old > 0) {
				fireIntervalRemoved(this, 0, old - 1);
			}
			// TOP and SEARCH keep the first rows of an oversized answer, BOTTOM keeps the last,
			// nearest the end.
			int keep = Math.min(rows.size(), capacity);
			items.addAll(type == DataRequest.BOTTOM ? rows.subList(rows.size() - keep, rows.size())
					: rows.subList(0, keep));
			// A SEARCH starts at its match, so it is not at the top; it is at the bottom only when
			// the answer ran short.
			atTop = type == DataRequest.TOP || (type == DataRequest.BOTTOM && end);
			atBottom = type == DataRequest.BOTTOM || end;
			if (!items.isEmpty()) {
				fireIntervalAdded(this, 0, items.size() - 1);
			}
		}
		pending = null;
		callInProgress = false;
		// Sent even when the buffer is empty, as the range 0..-1, so views always learn the answer
		// was applied.
		fireContentsChanged(this, 0, items.size() - 1);
	}

	private void firePositionChanged(int offset) {
		Object[] l = listenerList.getListeners(IListPositionListener.class);
		for (int i = 0; i < l.length; i++) {
			((IListPositionListener) l[i]).listPositionChanged(offset);
		}
	}
}
