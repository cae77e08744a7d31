package gov.va.med.hds.cd.daoregistry.cookbook;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Implementation of the IMyData interface which allows us to use a VistA
 * RPC via the M/Java Interface plugin
 * 
 */
public class MyData implements IMyData {
 
	/**
	 * Get data from VistA using a RPC
	 * @return data from the call to the VistA RPC which is returned to caller of this method
	 */
	public int getData() throws Exception {
		// The connection is made on first use, so setInitializationData must have supplied runtime
		// before either data call.
		initMumps();
		String result = mumps.callRPC("GETDATA");
		// Throws NumberFormatException unless the RPC returns a decimal integer; "42" gives 42.
		return Integer.parseInt( result);
	}

	/**
	 * Set data in VistA using an RPC
	 */
	public void setData(int data) throws Exception {
		initMumps();
		mumps.callRPC("SETDATA", new Object[] { new Integer(data) });
	}
	
	/**
	 * Only runtime is kept; config, propertyName and data are ignored.
	 */
	public void setInitializationData(
			IRuntimeContext runtime,
			IConfigurationElement config,
			String propertyName,
			Object data) throws Exception {
		this.runtime = runtime;
	}
	
	/*
	 * Initialize the MumpsInstance used to provide a connection to VistA
	 */
	private void initMumps() throws Exception {
		// Once a connection exists it is reused for every later call.
		if ( mumps != null ) return;
		
		IMumpsFactory factory = (IMumpsFactory) 
			runtime.getPluginInstance("gov.va.med.hds.cd.m");
		// The connection is created for this cookbook plugin's descriptor, not for the M plugin's
		// own.
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(
			"gov.va.med.hds.cd.daoregistry.cookbook");
		mumps = factory.create(desc);
	}

	/*
	 * Hold the MumpsInstance used to provide a connection to VistA
	 */
	private IMumps mumps=null;
	
	/*
	 * Allows us to access environement variables/objects like plugins
	 */
	private IRuntimeContext runtime;
}
