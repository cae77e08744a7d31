package gov.va.med.hds.dashboard;

import java.util.EventObject;

/**
 * Tells IDashTableListeners that the patient table was reloaded or another cell was selected.
 */
public class DashTableEvent extends EventObject
{
	public DashTableEvent(Object source)
	{
		super(source);
	}
}
