package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;

import javax.swing.text.Document;

/**
 * Defines the methods that should be implemented by classes that represent the data
 * model behind the sensistive patient message screen.
 *
 *
 **/
public interface ISensitiveDataModel {
   /**
    * Returns a list of objects with information for each of the sensitive
    * patients.
    *
    * @return a list of summary information for each sensitive patient!
    */
   public ISensitiveList getSensitivePtList();

   /**
    * Sets the default message for the selected sensitive patient.
    *
    * @param sp The sensitive patient
    */
   public void setSensitiveMessagePatient(ISensitiveListItem sp) throws SensitivePatientException;

   /**
    * Sets up this object with a runtime.
    *
    * @param rt The runtime environment
    */
   public void setRuntime(IRuntimeContext rt);

   /**
    * Declared without public, but interface methods are public all the same.
    */
   void setSensitiveDataDAO(ISensitiveDataDAO sensitiveDataDAO);

   /**
    * Returns the sensitive patient message document.
    *
    * @return a document that is ready to be presented in the sensitive
    *         patient message UI!
    */
   public Document getSensitiveMessageModel();

   /**
    * Takes the item as a plain Object and can fail with SensitivePatientException, just as
    * setSensitiveMessagePatient can.
    */
   public void remove(Object userObject) throws SensitivePatientException;
}
