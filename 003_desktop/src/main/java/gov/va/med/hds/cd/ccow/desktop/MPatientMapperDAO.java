package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.ISiteDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MPatientMapperDAO implements IMPatientMapperDAO {
   
   private static final String TEST_FLAG = "_TEST";
   private static final String ICN_ITEM_NAME = "Patient.Id.MRN.NationalIdNumber";
   private static final String DFN_ITEM_NAME_PREFIX = "Patient.Id.MRN.DFN_";
   private static final IContextItemName DFN_ITEM_NAME = ContextItemNameFactory.getName("Patient.Id.MRN.DFN");
   private static final IContextItemName PT_NAME_ITEM_NAME = ContextItemNameFactory.getName("Patient.Co.PatientName");
   private static final IContextItemName PT_DOB_ITEM_NAME = ContextItemNameFactory.getName("Patient.Co.DateTimeofBirth");
   private static final IContextItemName PT_SEX_ITEM_NAME = ContextItemNameFactory.getName("Patient.Co.Sex");
   private static final IContextItemName PT_SSN_ITEM_NAME = ContextItemNameFactory.getName("Patient.Co.SSN");
   private static final String ICN_TO_DFN_RPC_KEY = "CONVERT ICN TO DFN";
   private static final String DFN_LOOKUP_RPC_KEY = "SELECT";
   private static final String TEST_VS_PROD_RPC_KEY = "TEST VS PROD";
   
   private IRuntimeContext runtime;
   private IMumps mumps;
   private String stationID; // primary station id
   private IContextItemName qualifiedDfnItemName;
   private IContextItemName qualifiedIcnItemName;
   
   /**
    * This formatter is shared by all instances. SimpleDateFormat keeps internal state, so
    * formatting must not run on several threads at once.
    */
   private static final DateFormat DOB_FMT = new SimpleDateFormat("yyyyMMdd");
   
   public void setInitializationData(IRuntimeContext runtime,
                                     IConfigurationElement config, 
                                     String propertyName,
                                     Object data) throws Exception
   {
      this.runtime = runtime;
      // use a mumps connection owned by the desktop core to do our work
      
      // first, get descriptor for the desktop core plugin
      IPluginRegistry registry = runtime.getPluginRegistry();
      IPluginDescriptor desc = 
         registry.getPluginDescriptor("gov.va.med.hds.cd.ccow.desktop.core");
      // next, use the mumps plugin to create a connection for it
      IMumpsFactory mumpsFactory = (IMumpsFactory)
         runtime.getPluginInstance("gov.va.med.hds.cd.m");
      // The connection belongs to the desktop core plugin's descriptor, not to this DAO's plugin.
      mumps = mumpsFactory.create(desc);
      
      // get site station id
      IDaoRegistry daoRegistry = (IDaoRegistry)
         runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
      ISiteDAO siteDao = (ISiteDAO) daoRegistry.getDAO(ISiteDAO.class.getName());
      stationID = siteDao.getPrimaryStationID();
      // Only the first three characters are kept, so station "500A1" becomes "500".
      if (stationID != null && stationID.length() > 3) {
         stationID = stationID.substring(0, 3);
      }
      
      // define qualified item names once we determine whether dealing with
      // test or production server
      String testFlag = "";
      // If the server check keeps failing, the exception escapes and initialization fails.
      if (isTestAcct()) {
         testFlag = TEST_FLAG;
      }
      // For station "500" on a test account the names are "Patient.Id.MRN.DFN_500_TEST" and
      // "Patient.Id.MRN.NationalIdNumber_TEST".
      this.qualifiedDfnItemName = ContextItemNameFactory.getName(
         DFN_ITEM_NAME_PREFIX + stationID + testFlag);
      this.qualifiedIcnItemName = ContextItemNameFactory.getName(
         ICN_ITEM_NAME + testFlag);
   }

   /*
    * return true if test account, false otherwise
    */
   private boolean isTestAcct() throws Exception {
      Exception err = null;
      // Up to 10 attempts, each failure followed by a 300 ms pause, so about 3 s before giving up.
      // Only MumpsException is retried.
      for (int i=0; i<10; i++) {
         try {
            String result = mumps.callRPC(TEST_VS_PROD_RPC_KEY);
            // Any reply other than "0", including null, is treated as production.
            return ("0".equals(result)); // 0 (zero) indicates a test account
         } catch (MumpsException e) {
            err = e;
            try {
               Thread.sleep(300); 
            } catch (InterruptedException ie) {;}
         }
      }
      // The last MumpsException is rethrown after all attempts fail.
      throw err;
   }
   
   public boolean mapSubjects(Map context){
      boolean result = false;
      // Both steps always run, so a DFN derived from the ICN gets its demographics filled in by
      // the same call.
      if (mapICNtoDFN(context)) result = true;
      if (mapDFNtoMisc(context)) result = true;
      return result;
   }
   
   /*
    * map ICN subject to station-qualified DFN subject
    */
   private boolean mapICNtoDFN(Map context) {
      // return if patient not found or DFN already mapped
      if (context.containsKey(this.qualifiedDfnItemName)) return false;
      String icn = (String) context.get(qualifiedIcnItemName);
      if (icn == null) return false;

      String dfn;
      try {
         dfn = mumps.callRPC(ICN_TO_DFN_RPC_KEY, new String[] { icn });
         // A null reply or a failed call leaves the context unchanged and reports no change.
         if (dfn == null) return false;
         context.put(qualifiedDfnItemName, dfn);
         return true;
      } catch (MumpsException e) {
         return false;
      }
   }
      
   /*
    * map DFN subject to station-qualified subject and other subjects
    */
   private boolean mapDFNtoMisc(Map context) {
      
      // Map the non-qualified DFN item name to the 
      // station-qualified item name.
      boolean changedDFN = false;
      if (context.containsKey(DFN_ITEM_NAME) && 
          (!context.containsKey(qualifiedDfnItemName))) {
         // The unqualified DFN is moved, not copied, and only when no qualified DFN exists yet. If
         // both are present, both remain.
         context.put(this.qualifiedDfnItemName, context.remove(DFN_ITEM_NAME));
         changedDFN = true;
      }
      
      // Return if context does not contain a DFN.
      // If all of the known attributes are present, 
      // skip lookup in the database.
      int contextSize = context.size();
      String dfn = (String) context.get(qualifiedDfnItemName);
      // The lookup is skipped only when the ICN and all four demographic items are already
      // present.
      if (dfn != null && 
         (!context.containsKey(qualifiedIcnItemName) ||
          !context.containsKey(PT_NAME_ITEM_NAME) ||
          !context.containsKey(PT_DOB_ITEM_NAME) ||
          !context.containsKey(PT_SEX_ITEM_NAME) ||
          !context.containsKey(PT_SSN_ITEM_NAME))) 
      {         
         try {
            String results = mumps.callRPC(DFN_LOOKUP_RPC_KEY, new String[] { dfn });
            if (results != null) {
               // The reply must have at least 14 '^' fields. Fields 0, 1, 2, 3 and 13 hold name,
               // sex, DOB, SSN and ICN.
               String[] data = StringUtil.split(results, '^');
               if (data.length < 14) return changedDFN;
               // place columns 14, 1, 3, 2, 4 of data in context
               storePtICN(context, data[13]);
               storePtName(context, data[0]);
               storePtDOB(context, data[2]);
               storePtSex(context, data[1]);
               storePtSSN(context, data[3]);
            }
         } catch (MumpsException e) {
            runtime.getLogger(MPatientMapperDAO.class).
               error("Unable to lookup information for patient DFN", e);
         }
      }
      // Overwriting an existing item does not change the size. Only moving the DFN or adding new
      // items counts as a change.
      return changedDFN || (context.size() > contextSize);
   }

   /*
    * return true if string is null or zero length, otherwise false
    */
   private boolean empty(String str) {
      return (str==null || str.length()==0);
   }

   /*
    * store a patient's ICN
    */
   private void storePtICN(Map context, String icn) {
      if (empty(icn)) return;
      context.put(qualifiedIcnItemName, icn);
   }

   /*
    * store a patient's name
    */
   private void storePtName(Map context, String name) {
      if (empty(name)) return;
      // convert LAST,FIRST MI to caret-delimited form
      int pos = name.indexOf(',');
      if (pos != -1) {
         name = name.substring(0, pos) + // family name 
                "^" +
                name.substring(pos+1) +  // given names 
                "^^^^"; // empty trailing name components 
      } else {
         // not expected in this path, but just in case , 
         name = name + "^^^^^";
      }
      context.put(PT_NAME_ITEM_NAME, name);
   }

   /*
    * store a patient's date of birth
    */
   private void storePtDOB(Map context, String dob) {
      if (empty(dob)) return;
      try {
         Date date = StringUtil.fmDateToDate(dob);
         // The value is stored as yyyyMMdd, for example "19450312". A date that cannot be
         // converted is silently left out.
         context.put(PT_DOB_ITEM_NAME, DOB_FMT.format(date));
      } catch (Exception e) {;}
   }

   /*
    * store a patient's sex
    */
   private void storePtSex(Map context, String sex) {
      if (empty(sex)) return;
      context.put(PT_SEX_ITEM_NAME, sex);
   }

   /*
    * store a patient's ssn
    */
   private void storePtSSN(Map context, String ssn) {
      if (empty(ssn)) return;
      context.put(PT_SSN_ITEM_NAME, ssn);
   }
   
}
