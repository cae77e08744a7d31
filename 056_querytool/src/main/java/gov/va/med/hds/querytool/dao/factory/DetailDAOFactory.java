package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class DetailDAOFactory {
  /**
   * Finds the DAO interface for the specific report type
   * @param context The runtime context
   * @param rptType The report type to get details on
   * @return IDetailDAO DAO interface for the specified report type
   */
  public static IDetailDAO getDetailDAO(IRuntimeContext context, 
      Object rptType) throws QueryDAOException {
    IDetailDAO reportDAO = null;
    
    IPluginRegistry registry = context.getPluginRegistry();
    IConfigurationElement[] config = 
      registry.getConfigurationElementsFor("gov.va.med.hds.querytool.detailDaoMaps");
    // Every element is scanned with no early exit. If several share the matching id, the DAO from
    // the last one wins, and null is returned when none match.
    for (int i = 0; i < config.length; i++) {
      String id = config[i].getAttribute("id");
      // A match needs rptType to be a String equal to the id, since String.equals is false for any
      // other type.
      if (id != null && id.equals(rptType)) {
        String intf = config[i].getAttribute("interface");
        if (intf != null && intf.length() > 0) {
          try {
            IDaoRegistry daoReg = (IDaoRegistry) context.
              getPluginInstance("gov.va.med.hds.cd.daoregistry");
            reportDAO = (IDetailDAO) daoReg.getDAO(intf);
          }
          catch (Exception ex) {
            throw new QueryDAOException("Interface not found: " + intf);
          }
        }
        else {
          throw new QueryDAOException("Interface not found: " + intf);
        }
      }
    }
    return reportDAO;
  }
}
