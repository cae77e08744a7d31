/*
 * Table model built over the complete data set of a query data DAO, adding sorting by column
 * position or by display field, per-row detail and patient detail requests answered through a
 * receiver, and reset and clear calls.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.table.TableModel;

/**
 * The interface for result table models created from the complete data set
 * of a data access object (DAO).
 */
public interface IResultsTable extends TableModel {
	
	/**
	 * Sort direction values passed to setSortColumn and reported by getSortDirection; the two have
	 * opposite signs.
	 */
	public static final int ASCENDING = 1;
	public static final int DESCENDING = -1;
	
	void setSortColumn( int column, int sortDirection ) 
      throws QueryDAOException;
	int getSortColumnPosition();
	int getSortDirection();
	void reset() throws QueryDAOException;
	/**
	 * Picks the sort column by display field instead of by position, with a flag saying whether a
	 * sort is required.
	 */
	void setSortColumn( IDisplayField displayField, boolean sortRequired ) 
	    throws QueryDAOException; 
	void setDAOModel( ICompleteQueryDataDAO daoModel );
  void getDetailRequest( int tableRow, IDetailReceivable detailDataRequester );
  void getPatientDetailRequest( int tableRow, IPatDetailReceivable detailDataRequester );
  void setRuntime( IRuntimeContext runtime );
  void clearModels();
}
