/*
 * Reports whether export of query results is allowed: the boolean base class runs the "HASKEY"
 * call for the key name that getResult passes it.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IExportAccessDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class ExportAccessDAO 
	extends MAbstractBooleanDAO
	implements IExportAccessDAO {

	/** @see gov.va.med.hds.querytool.m.MAbstractBooleanDAO#getCallName() */
	protected String getCallName() {
		return "HASKEY";
	}

	/** @see gov.va.med.hds.querytool.dao.IExportAccessDAO#getResult() */
	public boolean getResult() throws QueryDAOException {
		return super.getData("ORRC QUERY RESULT EXPORT");
	}

}
