/*
 * Joins a search field, a list and a paging scroll bar to a buffer model. All gestures from these
 * parts reach gesture through Handler. TOP, BOTTOM and SEARCH reset the buffer, make a new request
 * and note in afterCall what to select when the answer comes. Buffer changes and viewport moves
 * queue a single check on the event thread. The check makes that selection, asks for more rows
 * near either end, and sets the thumb to 0, 45 or 90. Position changes scroll by the same offset,
 * so the rows shown stay in view.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;

/**
 * A long list to pick from: a search field over the rows of a buffer model, with a scroll bar
 * that pages. The buffer is filled as the rows shown come near either end of it; typing in the
 * field looks the text up.
 */
public class LongListLookup extends JPanel implements ILongListLookup {
	private static final int NONE = 0, FIRST = 1, LAST = 2, MATCH = 3;

	private SearchTextBox textBox = new SearchTextBox();
	private SearchList list = new SearchList();
	private ScrollBarModel barModel = new ScrollBarModel();
	/**
	 * The pane shows no bars of its own; paging is done by the separate bar that runs on barModel.
	 */
	private JScrollPane pane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	private LongListListeners listeners = new LongListListeners();
	private Handler handler = new Handler();
	private IBufferModel model;
	/** What to select once the answer asked for has come: NONE, FIRST, LAST or MATCH. */
	private int afterCall;
	private String searchText = "";
	/**
	 * Merges many events into one check per trip through the event queue.
	 */
	private boolean checkQueued;

	public LongListLookup() {
		super(new BorderLayout());
		JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL);
		bar.setModel(barModel);
		JPanel rows = new JPanel(new BorderLayout());
		rows.add(pane, BorderLayout.CENTER);
		rows.add(bar, BorderLayout.EAST);
		add(textBox, BorderLayout.NORTH);
		add(rows, BorderLayout.CENTER);
		textBox.addLongListListener(handler);
		list.addLongListListener(handler);
		barModel.addLongListListener(handler);
		pane.getViewport().addChangeListener(handler);
		// An empty model stands in until setModel gives a buffer model.
		list.setModel(new DefaultListModel());
	}

	public void setModel(IBufferModel model) {
		if (this.model != null) {
			// The cast picks the overload that removes both the list and the position listener.
			this.model.removeListDataListener((IListPositionListener) handler);
		}
		this.model = model;
		// A selection wanted from the old model must not be applied to the new one.
		afterCall = NONE;
		if (model == null) {
			list.setModel(new DefaultListModel());
		} else {
			list.setModel(model);
			model.addListDataListener((IListPositionListener) handler);
		}
		queueCheck();
	}

	public Object getSelectedValue() {
		return list.getSelectedValue();
	}

	public void addLongListListener(ILongListComponentListener listener) {
		listeners.add(listener);
	}

	public void addNotify() {
		super.addNotify();
		// The list may only now be showing, so the rows it needs are checked again.
		queueCheck();
	}

	private void queueCheck() {
		if (!checkQueued) {
			checkQueued = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Cleared before check runs, so events raised during it can queue the next
					// check.
					checkQueued = false;
					check();
				}
			});
		}
	}

	/**
	 * Selects what the last answer was asked for, then asks for more rows when the rows shown
	 * come near an end of the buffer that is not the end of the list.
	 */
	private void check() {
		// While a call is out, its answer's contents-changed event queues another check.
		if (model == null || model.isCallInProgress()) {
			return;
		}
		int size = model.getSize();
		if (afterCall != NONE && size > 0) {
			// Example: with search text "SM", MATCH selects the first row whose upper-cased text
			// is not less than "SM", else the last row.
			int row = afterCall == FIRST ? 0 : afterCall == LAST ? size - 1 : match(size);
			list.setSelectedIndex(row);
			scrollTo(row);
		}
		afterCall = NONE;
		if (size == 0) {
			// Both ends known with no rows means the list is empty; otherwise ask for the top,
			// which fails quietly without a provider until one is added.
			if (!model.isAtTop() || !model.isAtBottom()) {
				model.getDataRequest(DataRequestFactory.getTop());
			}
			return;
		}
		if (!list.isShowing()) {
			return;
		}
		int first = Math.max(0, list.getFirstVisibleIndex());
		int rows = list.getVisibleRowSize();
		// Example: first 10, 20 rows shown, 44 buffered: 10 + 40 >= 44, so the next rows are
		// fetched before the view reaches the end.
		if (first + 2 * rows >= size && !model.isAtBottom()) {
			model.getDataRequest(DataRequestFactory.getNext());
		} else if (first < rows && !model.isAtTop()) {
			model.getDataRequest(DataRequestFactory.getPrevious());
		}
		// With an extent of 10, 90 puts the thumb at the very bottom of the 0 to 100 range, and 45
		// puts it in the middle.
		int thumb = model.isAtTop() && first == 0 ? 0
				: model.isAtBottom() && first + rows >= size ? 90 : 45;
		if (barModel.getValue() != thumb) {
			barModel.setNewValue(thumb);
		}
	}

	/** The first row not less than the search text, else the last row. */
	private int match(int size) {
		for (int i = 0; i < size; i++) {
			if (String.valueOf(model.getElementAt(i)).toUpperCase().compareTo(searchText) >= 0) {
				return i;
			}
		}
		return size - 1;
	}

	/** Shows row first at the top, as far as the rows allow. */
	private void scrollTo(int first) {
		int size = list.getModel().getSize();
		// Keeps the last page full: with 50 rows and 20 shown, a wish for row 40 becomes 30.
		first = Math.min(first, size - list.getVisibleRowSize());
		if (first < 0 || size == 0) {
			first = 0;
		}
		int y = size == 0 ? 0 : list.getCellBounds(first, first).y;
		pane.getViewport().setViewPosition(new Point(0, y));
	}

	private void moveSelection(int delta) {
		int size = list.getModel().getSize();
		if (size == 0) {
			return;
		}
		int row = list.getSelectedIndex();
		// With nothing selected, the first visible row is selected rather than a moved one.
		row = row < 0 ? Math.max(0, list.getFirstVisibleIndex())
				: Math.max(0, Math.min(size - 1, row + delta));
		list.setSelectedIndex(row);
		list.ensureIndexIsVisible(row);
	}

	private void reload(DataRequest request, int then) {
		list.clearSelection();
		// The reset ends any call in progress, so the request below fails only when there is no
		// provider; afterCall is set only if it was accepted.
		model.getDataRequest(DataRequestFactory.reset());
		if (model.getDataRequest(request)) {
			afterCall = then;
		}
	}

	private void gesture(ILongListEvent e, Object source) {
		int rows = list.getVisibleRowSize();
		int id = e.getID();
		if (id == ILongListEvent.ASSERT) {
			listeners.fire(this, id);
		} else if (model == null) {
			return;
		} else if (id == ILongListEvent.TOP) {
			reload(DataRequestFactory.getTop(), FIRST);
		} else if (id == ILongListEvent.BOTTOM) {
			reload(DataRequestFactory.getBottom(), LAST);
		} else if (id == ILongListEvent.SEARCH) {
			// Upper-cased for match; the model is sent the text as it was typed.
			searchText = textBox.getText().toUpperCase();
			if (searchText.length() == 0) {
				reload(DataRequestFactory.getTop(), FIRST);
			} else {
				reload(DataRequestFactory.search(textBox.getText()), MATCH);
			}
		} else if (id != ILongListEvent.SELECT) {
			int step = id == ILongListEvent.UP || id == ILongListEvent.PAGE_UP ? -1 : 1;
			if (id == ILongListEvent.PAGE_UP || id == ILongListEvent.PAGE_DOWN) {
				step *= rows;
			}
			// Keys in the text box move the selection; the bar and the list scroll the view
			// instead.
			if (source == textBox) {
				moveSelection(step);
			} else {
				scrollTo(Math.max(0, list.getFirstVisibleIndex()) + step);
			}
		}
	}

	private class Handler implements ILongListComponentListener, IListPositionListener,
			ChangeListener {
		public void actionPerformed(ILongListEvent e) {
			gesture(e, ((java.util.EventObject) e).getSource());
		}

		public void listPositionChanged(int offset) {
			// Example: after the buffer drops 34 rows at the top, the offset is -34, so the view
			// moves up 34 rows and keeps the same rows on screen.
			scrollTo(Math.max(0, list.getFirstVisibleIndex()) + offset);
		}

		public void intervalAdded(ListDataEvent e) {
		}

		public void intervalRemoved(ListDataEvent e) {
		}

		public void contentsChanged(ListDataEvent e) {
			queueCheck();
		}

		public void stateChanged(ChangeEvent e) {
			queueCheck();
		}
	}
}
