package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * DAO for use in ascertaining if the user has 
 * access to the Hepatitis C Registry Data.
 * 
 *
 */
public class MHepCRegistryAccessDAO extends MAbstractBooleanDAO implements IHepCRegistryAccessDAO {

	/**
	 * Gets the name of the call.
	 * @return the name of the call
	 */
	protected String getCallName() {
		return("HASKEY");
	}

	public boolean getResult() throws QueryDAOException {
		// Passes this key name to the base boolean call.
		return(super.getData("ROR VA HEPC USER"));
	}
}
