/*
 * The ILongListEvent that LongListListeners.fire sends: a source and a gesture id.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventObject;

class LongListEvent extends EventObject implements ILongListEvent {
	private int id;

	LongListEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
