/*
 * Query page that is also handed the query tool model through setQueryModel.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

public interface IEditSensitive extends IQueryPage
{
	public void setQueryModel( IQueryTool model );
}
