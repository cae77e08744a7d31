/*
 * Test double for the clinician list DAO factory: getBufferModelDAO hands out dummy data in place
 * of a real data source, and setInitializationData accepts any runtime, configuration and data
 * without acting on them.
 */
package gov.va.med.hds.querytool.ui.types.test;

import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

public class MockMClinicianListDAOFactory implements IClinicianListDAOFactory {
	
	ICallQueue callQueue;

	@Override
	public IDataNeededListener getBufferModelDAO() throws BufferModelException {
		// A new DummyDataProvider is created on every call, so callers never share one provider.
		return new DummyDataProvider();
	}

	@Override
	public void setInitializationData(IRuntimeContext runtime,
			IConfigurationElement config, String propertyName, Object data) throws Exception {
		// nothing to do
		
	}

}
