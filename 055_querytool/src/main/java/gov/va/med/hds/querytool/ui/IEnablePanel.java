package gov.va.med.hds.querytool.ui;

/**
 * An interface for panels with a border that can report whether they
 * contain selected items.
 */
public interface IEnablePanel
{
	public void setBorderText( String text );
	public void setBorderVisible( boolean visible );
	/**
	 * Reports whether the panel currently holds any selected item.
	 */
	public boolean containsSelectedItems();
}
