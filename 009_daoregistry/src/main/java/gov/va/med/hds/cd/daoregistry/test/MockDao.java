package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Implementation for the interface IMockDao. Used to configure the DaoRegistry plugin
 */
public class MockDao implements IMockDao {
	/**
	 * Returns null until setSomeData has been called.
	 */
	public String getSomeData() {
		// return our internal data to whoever calls this
		return data;
	}

	public void setSomeData(String data) {
		// set our internal data to what ever is passed in
		this.data = data;
	}
	
	/**
	 * Left empty; this DAO needs nothing from the runtime or configuration.
	 */
	public void setInitializationData(
			IRuntimeContext runtime,
			IConfigurationElement config, 
			String propertyName, 
			Object data) throws Exception {
	}

	// internal representation of data managed by the DAO
	String data = null;
}
