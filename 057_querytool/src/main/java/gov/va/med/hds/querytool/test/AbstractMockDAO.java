package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Base of the run mocks: a DAO that needs nothing from the registry that makes it.
 */
public abstract class AbstractMockDAO implements IDataAccessObject
{
	public AbstractMockDAO()
	{
	}

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
		String propertyName, Object data) throws Exception
	{
	}
}
