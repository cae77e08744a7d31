package gov.va.med.hds.cd.daoregistry.cookbook;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Sample class to demonstrate the use of the DaoRegistry
 * plugin to get data access objects (DAO)
 * 
 */
public class DaoRegistryCookbook {

	/**
	 * @param runtime The runtime environment used to look up plugins
	 */
	public DaoRegistryCookbook(IRuntimeContext runtime) {
		this.runtime = runtime;
	}

	/**
	 * Get someData from the DAO
	 */
	public void getSetSomeData() throws Exception {

		// get the registry plugin
		IDaoRegistry registry;
		// The plugin id must match the id the registry is installed under; a different object type
		// here fails the cast with ClassCastException.
		registry = (IDaoRegistry) runtime
				.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		// get the interface registered to the DAO
		IMyData dao = (IMyData) registry.getDAO(IMyData.class.getName());
		// have the DAO get some data for us
		int workingData = dao.getData();
		// to show use have the DAO set some data
		workingData = 100;
		// The value read above is overwritten first, so 100 is always written back whatever
		// getData returned.
		dao.setData(workingData);
	}

	/*
	 * Instance variable to control access to runtime environment, i.e plugins
	 */
	private IRuntimeContext runtime;
}
