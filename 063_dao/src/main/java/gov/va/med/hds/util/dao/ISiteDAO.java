/*
 * Declares a data access object with three lookups, for division name, primary station ID and
 * integration name, each of which may throw SiteInfoRequestException.
 */
package gov.va.med.hds.util.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface ISiteDAO extends IDataAccessObject {

	public String getDivisionName() 
		throws SiteInfoRequestException;
	
	public String getPrimaryStationID() 
		throws SiteInfoRequestException;
	
	public String getIntegrationName() 
		throws SiteInfoRequestException;

}
