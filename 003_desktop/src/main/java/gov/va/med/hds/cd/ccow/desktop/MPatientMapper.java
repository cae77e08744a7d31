package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.IContextMapper;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.Map;

/**
 * Context mapper that hands all subject mapping to an IMPatientMapperDAO, fetched from the DAO
 * registry plugin on first use. setInitializationData must supply the runtime before mapSubjects
 * runs.
 */
public class MPatientMapper implements IExecutableExtension, IContextMapper {

   IRuntimeContext runtime;
   IMPatientMapperDAO dao = null;
   
   public void setInitializationData(IRuntimeContext runtime,
                                     IConfigurationElement config, 
                                     String propertyName,
                                     Object data) 
   {
      this.runtime = runtime;
   }

   public boolean mapSubjects(Map context) {
      // If the lookup fails, dao stays null and false is returned. The next call retries the
      // lookup, and each failure is logged again.
      if (dao == null){
         try {
            IDaoRegistry daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
            dao = (IMPatientMapperDAO) daoRegistry.getDAO(IMPatientMapperDAO.class.getName());
         } catch (Exception e){
            runtime.getLogger(MPatientMapper.class).error("Could not create an MPatientMapper DAO.");
         }
      }
      if (dao != null){
         return dao.mapSubjects(context);
      }
      return false;
   }

}
