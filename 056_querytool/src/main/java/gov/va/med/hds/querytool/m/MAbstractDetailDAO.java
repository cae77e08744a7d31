package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base for DAOs that fetch one detail record through an asynchronous M RPC. Subclasses supply only
 * the call name.
 */
public abstract class MAbstractDetailDAO extends AbstractMDAO 
	implements IDetailDAO {

	/**
	 * Reused by every request. Each request clears it and leaves the id as the only parameter.
	 */
	protected List parms = new LinkedList();
	protected IDetailReceivable detailReceivable;
	protected ILogger logger;

	
	public void getDetailRequest(Object id, IDetailReceivable target)
		throws QueryDAOException {
	
		// Held per instance, so a callback delivers to whichever target was set by the most recent
		// request.
		detailReceivable = target;
		parms.clear();
		parms.add(id);
		
		//Callback method
		try {
			// The call returns before the result arrives. The listener may run on a thread other
			// than the Swing event thread.
			mumps.callRPC(getCallString(), parms,
				new IMumpsListener() {
					public void CallSucceeded(ICallRequest request, 
						String result) {
						callDone(request, result);
					}
					public void CallFailed(ICallRequest request, 
						MumpsException e) {
						callFailed(request, e);
					}
				});
		} catch (Exception e) {
			// Any failure while starting the call is rethrown wrapped as a QueryDAOException.
			throw new QueryDAOException(e);
		}
	}

	
	/**
	 * For asynch calls, make sure results are handled on the UI thread
	 * as required by Swing.
	 * @param request
	 * @param result
	 */
	private void callDone(final ICallRequest request, final String result) {
		if (SwingUtilities.isEventDispatchThread()) {
			callSucceeded(request, result);
		} else {	
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					callSucceeded(request, result);
				}
			});
		}
	}
	

	/**
	 * Name of the M RPC that returns the detail data.
	 * @return the detail RPC call name
	 */
	public abstract String getCallString();

	
	/**
	 * This method called when detail data M RPC call
	 * 	returns successfully.
	 * @param request a reference to the original request
	 * @param result the data returned from M
	 */
	public void callSucceeded(ICallRequest request, String result) {
		detailReceivable.setDetail(result);
	}

	
	/**
	 * Called when detail data M RPC returns an error.
	 * @param request a reference to the original request
	 * @param e the exception thrown during the call
	 */
	public void callFailed(ICallRequest request, MumpsException e) {
		// The logger is assigned only in setInitializationData, so initialization must run before
		// any call can fail.
		logger.fatal("Error getting detail data on "
			+ request.getCallName(), e);
	}
	
	

	public void setInitializationData(IRuntimeContext runtime,
			IConfigurationElement config, String propertyName, Object data)
			throws Exception {
		super.setInitializationData(runtime, config, propertyName, data);

		// Logger is keyed on the concrete subclass, not on this base class.
		this.logger = runtime.getLogger(this.getClass());
	}

	
	
}
