package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.querytool.dao.IOrderDetailDAO;

/**
 * Implementation of Detail Data from the M Broker.
 * 
 *
 */
public class MOrderDetailDAO extends MAbstractDetailDAO implements IOrderDetailDAO {

	/**
	 * Returns the call string used by this class.
	 * @return the call string for this class
	 */
	public String getCallString() {
		// Call name the detail base uses for order detail.
		return("DETAIL");
	}
	
	/**
	 * Throws a RuntimeException if the call fails.
	 * @param request - the request that failed
	 * @param e - the exception associated with the failure
	 */
	public void callFailed(ICallRequest request, CallQueueException e) {
		// A failed call reaches the caller as an unchecked exception.
		throw new RuntimeException("Error retrieving Order detail data.",e);
	}
}
