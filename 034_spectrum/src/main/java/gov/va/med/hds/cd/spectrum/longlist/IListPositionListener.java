package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.event.ListDataListener;

/**
 * Hears a buffer model's list events and, besides them, how far the rows moved when the buffer
 * gained or dropped rows above the ones shown.
 */
public interface IListPositionListener extends ListDataListener {
	/**
	 * @param offset the row that was at index i is now at index i + offset
	 */
	void listPositionChanged(int offset);
}
