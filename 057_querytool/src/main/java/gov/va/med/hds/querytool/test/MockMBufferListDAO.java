package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.m.IMBufferListCall;

/**
 * Test listener that supplies no data; only the shared broker call string and the values given to
 * it are kept.
 */
public class MockMBufferListDAO implements IDataNeededListener 
{

	// remote procedure key for the call to NEWPERS
	private static final String NEWPERS_RPC_KEY = "NEWPERS";
	
	public static final int FORWARD_DIRECTION = 1;
	public static final int REVERSE_DIRECTION = 1;	
	
	private ICallQueue queue;	
	
	/**
	 * IMBufferListCall instance. 
	 */
 	private IMBufferListCall mBufferListCall;
 	
 	// shared broker connection used to see if remote calls are authorized
	private MockSharedBroker sharedBroker = new MockSharedBroker();
 	private IBufferModel bufferModel;
 	private Object filter;
 	
 	
 	/**
 	 * Every public constructor chains here, so each instance has the NEWPERS call string set on
 	 * its shared broker.
 	 */
 	private MockMBufferListDAO()
 	{
 		// set the authorized call string
 		sharedBroker.setCallString( NEWPERS_RPC_KEY );
 	}
 	
 	/**
 	 * Constructor for MockMBufferListDAO. 
 	 * Used by the factory.	 
 	 * @param mBufferCall
 	 */
 	public MockMBufferListDAO( IMBufferListCall mBufferCall,
 							   ICallQueue queue )
 	{
 		this();
 		this.mBufferListCall = mBufferCall;
 		this.queue = queue;
 	}
 	
 	public IMBufferListCall getMBufferListCall()
 	{
 		return mBufferListCall;
 	}
 	
 	public void setMBufferListCall( IMBufferListCall mBufferListCall )
 	{
 		this.mBufferListCall = mBufferListCall; 		
 	}
 
 	/**
 	 * Requests are accepted and dropped; the buffer model is never filled.
 	 */
 	public void getDataRequest(DataNeededEvent unusedEvent) 
 			throws  DataProviderException 
 	{
 		// for testing, no data is supplied
 	}
	public void setBufferModel( IBufferModel bufferModel )
	{
		this.bufferModel = bufferModel;
	}
	
	public void setFilter( Object filter )
	{
		this.filter = filter;
	}
}
