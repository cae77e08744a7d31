package gov.va.med.hds.dashboard;

import java.util.EventListener;

/**
 * Listens to the dashboard patient table.
 */
public interface IDashTableListener extends EventListener
{
	/**
	 * The table was loaded again.
	 */
	public void tableChanged(DashTableEvent e);

	/**
	 * Another cell was selected.
	 */
	public void valueChanged(DashTableEvent e);
}
