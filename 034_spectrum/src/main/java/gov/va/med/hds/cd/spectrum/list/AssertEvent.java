package gov.va.med.hds.cd.spectrum.list;

import java.util.EventObject;

/**
 * The user asserted the selection of an AssertList: 1 by Enter, 2 by the mouse.
 */
public class AssertEvent extends EventObject {
	public static final int ENTER = 1;
	public static final int MOUSE = 2;

	private int eventID;

	public AssertEvent(Object source, int eventID) {
		super(source);
		this.eventID = eventID;
	}

	public int getEventID() {
		return eventID;
	}
}
