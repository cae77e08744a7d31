package gov.va.med.hds.dashboard.items;

/**
 * One entry (column) of a dashboard definition.
 */
public interface IDashboardEntry
{
	public String getID();

	/**
	 * @return the column header, or null when the entry is not a header
	 */
	public String getLabel();

	/**
	 * @return the position of the entry, or -1 when it has none
	 */
	public int getSequence();

	/**
	 * @return the item type of the entry, or null when none is registered under its id
	 */
	public IItemEntry getItemEntry();
}
