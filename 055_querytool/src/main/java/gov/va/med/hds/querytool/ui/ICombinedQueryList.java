package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.ListModel;

/**
 * This interface provides the definition for a combined list of predefined
 * and user defined queries which has the responsibility to tell if an item
 * in the list is a query or some type of action.
 */
public interface ICombinedQueryList extends ListModel
{
	public boolean isUserItem( Object item );
	public boolean isPredefinedItem( Object item );
	/**
	 * Lets a caller tell whether a list entry is a query before treating it as one; isCreateAction
	 * covers the action entries.
	 */
	public boolean isItem( Object item );
	public boolean isCreateAction( Object item );
	public void refresh() throws QueryDAOException;
	public void addUserQuery( IQuery userQuery ) throws QueryListException;
	public void setRuntime( IRuntimeContext runtime ) throws QueryDAOException;
	/**
	 * Index arguments here are positions in this combined list model.
	 */
	public IQuery getQueryAt( int index ) throws QueryDAOException;
	public void removeQueryAt( int index ) throws QueryDAOException;
	public int createNewQuery() throws QueryDAOException;
	/**
	 * Lets a caller check whether a display name is already in use before assigning it.
	 */
	public boolean containsDisplayName( String displayName );
	public IQueryList getUserDefinedList();
	public IQueryList getPredefinedList();
	public void reloadChangedQuery( int index ) throws QueryDAOException;
	public void saveQuery( int index ) throws QueryDAOException;
}
