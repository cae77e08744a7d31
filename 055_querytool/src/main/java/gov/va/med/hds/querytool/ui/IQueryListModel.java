package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQueryCollectionEvent;

import javax.swing.ListModel;

/**
 * This interface defines the behavior of a list model for query collections.
 *
 */
public interface IQueryListModel extends ListModel 
{
	public void setModel( ICombinedQueryCollection queryCollection );
	/**
	 * Lets the owner pass on a collection change so that the list model's listeners see the new
	 * data.
	 */
	public void fireDataChange( IQueryCollectionEvent queryEvent );
	public boolean isQueryItem( Object listItem );
	public boolean isCustomQuerySelection( Object listItem );
}
