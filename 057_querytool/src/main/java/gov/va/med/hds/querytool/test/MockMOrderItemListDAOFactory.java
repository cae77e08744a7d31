/*
 * Hands out a DummyDataProvider as the data-needed listener for the order-item list; startup
 * configuration is accepted and ignored.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;
import gov.va.med.hds.querytool.dao.IOrderItemListDAOFactory;

/**
 * <p>
 * Title: MockMOrderItemListDAOFactory
 * </p>
 */
public class MockMOrderItemListDAOFactory
  implements IOrderItemListDAOFactory
{

  /**
   * @see gov.va.med.hds.querytool.dao.IOrderItemListDAOFactory#getBufferModelDAO()
   */
  public IDataNeededListener getBufferModelDAO() throws BufferModelException
  {
    // Each call builds a new provider, so callers never share one instance.
    return new DummyDataProvider();
  }

  /**
   * Left empty, so nothing from the runtime context or configuration element changes what
   * getBufferModelDAO returns.
   */
  public void setInitializationData(IRuntimeContext runtime,
      IConfigurationElement config, String propertyName, Object data)
      throws Exception
  {
    // no implementation
  }
}
