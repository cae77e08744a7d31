package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.event.EventListenerList;

/**
 * The long-list listeners of one part, and the firing of their events.
 */
class LongListListeners extends EventListenerList {
	void add(ILongListComponentListener l) {
		add(ILongListComponentListener.class, l);
	}

	void remove(ILongListComponentListener l) {
		remove(ILongListComponentListener.class, l);
	}

	void fire(Object source, int id) {
		ILongListEvent e = new LongListEvent(source, id);
		Object[] l = getListenerList();
		for (int i = l.length - 1; i > 0; i -= 2) {
			((ILongListComponentListener) l[i]).actionPerformed(e);
		}
	}
}
