package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.CombinedQueryCollection;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.dao.IQueryDAO;

/**
 * This class represents the select and edit state of the application.
 * 
 *
 */
public class SelectAndEdit extends AbstractQueryState implements IQueryToolState {
	/** The collection of query models */
	protected ICombinedQueryCollection queryCollection;
	/** For getting access to query model data */
	protected IQueryDAO queryDAO;
	private IAvailableColumnsList availableColumns;
	
	public SelectAndEdit () {
		super();
	}
	
	public SelectAndEdit (IRuntimeContext runtime) {
		super( runtime );
	}

	/**
	 * @see IQueryToolState#getQueryDAO()
	 */ 
	public IQueryDAO getQueryDAO() {
		return queryDAO;
	}

	/**
	 * @see IQueryToolState#setQueryDAO(IQueryDAO)
	 */
	public void setQueryDAO (IQueryDAO queryDAO) {
		this.queryDAO = queryDAO;
	}
	
	/**
	 * @see IQueryToolState#reset()
	 */
	public void reset() {
		super.reset();
		// The collection is the query tool's when it has handed one over; otherwise it is built once
		// per state instance. Later resets only refresh it.
		if ( queryCollection == null ) {
			// create the query collection on first use
			queryCollection = new CombinedQueryCollection();
			
			try {
				// A failure is logged and setup continues, so the collection may be used without a
				// runtime.
				queryCollection.setRuntime (this.runtime);
			} catch ( QueryCollectionException qce) {
				this.logger.error( "Error setting up query collection.", qce);
			}
			
			// The DAO is handed over only at creation; a setQueryDAO made after the first reset
			// does not reach the collection.
			queryCollection.setQueryDAO (this.queryDAO);
		}
		
		// Runs on every reset, including the first. A refresh failure is logged, not rethrown, and
		// the collection keeps whatever it already held.
		try {
			// refresh the queries in the query collection
			queryCollection.refresh();
		} catch ( QueryCollectionException qce) {
			this.logger.error( "Error refreshing query collection.", qce);
		}		
	}
	
	/**
	 * @see IQueryToolState#getQueryCollection()
	 */
	public ICombinedQueryCollection getQueryCollection() {
		return this.queryCollection;
	}

	/**
	 * Keeps the query tool's collection, so the state and the tool's name checks share one.
	 * @see IQueryToolState#setQueryCollection(ICombinedQueryCollection)
	 */
	public void setQueryCollection(ICombinedQueryCollection queryCollection) {
		this.queryCollection = queryCollection;
	}


	/**
	 * @see IQueryToolState#getAvailableColumnList()
	 */
	public IAvailableColumnsList getAvailableColumnList() {
		return availableColumns;
	}

	/**
	 * @see IQueryToolState#setAvailableColumnList(IAvailableColumnsList)
	 */
	public void setAvailableColumnList(IAvailableColumnsList availableColumnList) {
		// Only clearing to null detaches the previous list from its model. Replacing it with
		// another list leaves the old one still pointing at the query.
		if ((availableColumns != null) && (availableColumnList == null)) {
			availableColumns.setModel(null);
		}
		this.availableColumns = availableColumnList;
		
		if (availableColumnList != null) {
			// A newly attached list starts on the query that is already current, not on the next
			// one set.
			availableColumnList.setModel (currentQuery);
		}
	}
	
	/**
	 * @see IQueryToolState#setCurrentQuery(IQuery)
	 */
	public void setCurrentQuery(IQuery query) {
		super.setCurrentQuery(query);
		// Keeps the attached column list on the same query as this state.
		if (availableColumns != null) {
			availableColumns.setModel (query);
		}
	}

}
