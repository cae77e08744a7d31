package gov.va.med.hds.cd.spectrum.date;

import java.util.Calendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Date selection model. A ChangeEvent is fired only when the new date differs from the old one
 * (null counts as a date).
 */
public class DefaultDateSelectionModel implements IDateSelectionModel {
	private Calendar selectedDate;
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Selects today.
	 */
	public DefaultDateSelectionModel() {
		this(Calendar.getInstance());
	}

	public DefaultDateSelectionModel(Calendar date) {
		selectedDate = date;
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Calendar date) {
		if (date == null ? selectedDate == null : date.equals(selectedDate)) {
			return;
		}
		selectedDate = date;
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((ChangeListener) listeners[i + 1]).stateChanged(e);
		}
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
}
