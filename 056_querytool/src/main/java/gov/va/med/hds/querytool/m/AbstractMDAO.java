package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryTool;

/**
 * Base of the query tool's M DAOs: when the DAO registry makes one, it keeps the
 * runtime and opens the M connection under the query tool plugin (its RPC keys
 * and option context).
 */
public abstract class AbstractMDAO implements IDataAccessObject
{
  protected IMumps mumps;
  protected IRuntimeContext runtime;

  public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName,
      Object data) throws Exception
  {
    this.runtime = runtime;
    IPluginDescriptor descriptor = runtime.getPluginRegistry().getPluginDescriptor(IQueryTool.PLUGIN_ID);
    IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m");
    mumps = factory.create(descriptor);
  }
}
