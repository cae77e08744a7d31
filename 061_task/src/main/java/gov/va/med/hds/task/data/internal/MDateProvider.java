package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

/** M-specific current date implementation.
 */
public class MDateProvider extends CurrentDateProvider {

	
	/** Primary constructor.
	 * @param runtime - Plugin runtime context.
	 */
	public MDateProvider( IRuntimeContext runtime ) {
		this.runtime = runtime;
		// The DAO lookup is deferred until the first call to now().
		this.dateDAO = null;
	}


	// Delayed initialization of dateDAO on first use.
	private void init() {
		try {
	  		IDaoRegistry daoRegistry = (IDaoRegistry)this.runtime.getPluginInstance( "gov.va.med.hds.cd.daoregistry" );
			this.dateDAO = (IServerDateDAO)daoRegistry.getDAO( IServerDateDAO.class.getName() );
		}
		catch ( Exception e ) {
			// A failed lookup is logged and dateDAO stays null, so the next now() tries the lookup
			// again.
			runtime.getLogger( this.getClass() ).error( "Unable to get reference to instance of " + IServerDateDAO.class.getName(), e );
		}
		
	}


	/** Implementation of method to retrieve the current date.
	 * @return Java Date object representing the current date according
	 * to M (if M is the database), or the client if M timestamp cannot be retrieved.
	 * @see CurrentDateProvider#now()
	 */
	public Date now() {
		if ( this.dateDAO == null ) this.init();
		// A null DAO raises NullPointerException here. That and any DAO error fall back to the
		// client clock, logged on every call.
		try {
			return dateDAO.getDate();
		}
		catch( Exception e ) {
			runtime.getLogger( MDateProvider.class ).error( "Unable to retrieve the current date/time from M; using client date/time", e );
			return new Date();
		}
	}
	
	
	// Field for plugin context.
	IRuntimeContext runtime;
	
	// DAO for retrieving date info.
	IServerDateDAO dateDAO;

}
