package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.IClinicRefDAO;

/**
 * Class representing the data-access object for clinic names and IENs. 
 */
public class MClinicRefDAO extends MAbstractNameValueDAO 
	implements IClinicRefDAO {

	
	/**
	 * @return the fileman file number passed to the ID2EXT RPC
	 */
	protected String getFileNumString() {
		// Sent as the first ID2EXT parameter, ahead of the set of ids.
		return "44";		
	}


}
