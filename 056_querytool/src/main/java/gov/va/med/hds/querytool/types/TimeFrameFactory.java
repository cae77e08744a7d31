package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IValueFactory;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

/**
 * This class is an implementation of the <code>IValueFactory</code> contract
 * for the TimeFrame. This class exists to supply the current date to the
 * TimeFrame values.
 *
 */
public class TimeFrameFactory implements IValueFactory{
	
	private IRuntimeContext runtime;
	/**
	 * Default constructor. 
	 */
	public TimeFrameFactory() {
		super();
	}
	
	/**
	 * @see IValueFactory#getValue( IRuntimeContext )
	 */
	public IValue getValue(IRuntimeContext runtime){		
		// Stored so sendError can obtain a logger.
		this.runtime = runtime;
		
		TimeFrame value = new TimeFrame();
		
		IDaoRegistry daoRegistry = null;
		try {
			// Any lookup failure is logged and the factory returns null, so callers must handle a
			// null value.
			daoRegistry = (IDaoRegistry)runtime.getPluginInstance( "gov.va.med.hds.cd.daoregistry" );
		}
		catch (Exception e) {
			this.sendError ("Error retrieving the DaoRegistry plugin.");
			return null;
		}
		
		// get the current date from the server
		Date date;
		try {
			IServerDateDAO serverDateDAO = (IServerDateDAO)daoRegistry.getDAO( IServerDateDAO.class.getName() );
			// Each call creates a new TimeFrame whose reference date is the server's current date.
			// A DAO failure also yields null.
			date = serverDateDAO.getDate();
		} catch (Exception e) {
			this.sendError ("ServerDateDAO failed to return a date.");
			return null;
		}
		
		value.setReferenceDate( date );
		return value;
	}
	
	private void sendError (String message) {
		// Relies on runtime having been set by getValue.
		ILogger logger = this.runtime.getLogger(TimeFrameFactory.class);
		logger.error (message);

	}
}
