package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.querytool.dao.IDocDetailDAO;

/**
 * DAO for Document Detail data accessed via the M Broker.
 * 
 * 
 */
public class MDocDetailDAO extends MAbstractDetailDAO implements IDocDetailDAO {
    
	/**
	 * Call name the detail base uses to fetch document text.
	 */
	public String getCallString() {
		return("GET RECORD TEXT");
	}	
	
	/**
	 * Throws a RuntimeException if the call fails.
	 * @param request - the request that failed
	 * @param e - the exception associated with the failure
	 */
	public void callFailed(ICallRequest request, CallQueueException e) {
		// A failed call reaches the caller as an unchecked exception.
		throw new RuntimeException("Error retrieving document detail.",e);
	}
}
