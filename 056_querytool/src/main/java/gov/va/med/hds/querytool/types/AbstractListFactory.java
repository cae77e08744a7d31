package gov.va.med.hds.querytool.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.ui.types.IBufferedListFactory;

/**
 * Base of the factories that give a long list its data provider: it finds the
 * DAO registry, and the subclass takes its list DAO factory from it.
 */
public abstract class AbstractListFactory implements IBufferedListFactory
{
  public IDataNeededListener getBufferModelDataProvider(IRuntimeContext runtime) throws BufferModelException
  {
    IDaoRegistry registry = null;
    try
    {
      registry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    } catch (Exception e)
    {
      throw new BufferModelException(e);
    }
    return getDataProvider(registry);
  }

  protected abstract IDataNeededListener getDataProvider(IDaoRegistry registry) throws BufferModelException;
}
