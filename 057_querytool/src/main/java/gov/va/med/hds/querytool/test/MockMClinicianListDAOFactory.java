/*
 * Supplies clinician list buffer model listeners for tests by wrapping a fresh MClinicianListCalls
 * in a new MockMBufferListDAO on each request.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;
import gov.va.med.hds.querytool.m.MClinicianListCalls;

public class MockMClinicianListDAOFactory implements IClinicianListDAOFactory 
{

	private ICallQueue queue;		

	/**
	 * Each call returns a distinct instance, so callers share no buffer model or filter state.
	 */
	public IDataNeededListener getBufferModelDAO()
			throws BufferModelException 
	{
		//  use the parms given to instantiate the DAO implementation
		IDataNeededListener dataNeededListener = 
				new MockMBufferListDAO( new MClinicianListCalls(),
										queue );	
		return dataNeededListener;
	}

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data)
		throws Exception 
	{
	}
}
