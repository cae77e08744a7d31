package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.spectrum.checklist.ICheckable;

/**
 * This interface represents a single transfer object that holds data about a sensitive patient that is
 * used to populate the checkList model in querytool's SensitiveMessageUI. The implementer of this
 * object can override some methods to get a special displayvalue in that UI.
 */
public interface ISensitiveListItem extends ICheckable
{     
    String getName();
    void setName(String x);

    /**
     * Patient identifier - MRN, or other identifier that refers to a single 
     * patient.  Override to provide HTML display that is optimal
     * @return PatientID
     */
    Object getPatientID();
    /**
     * The patient id is an Object, so its form is set by the implementer. getPatientID may be
     * overridden to return HTML for display.
     */
    void setPatientID(Object x);

    
    /**
     * This method retrieves the privacy level
     * @return IPrivacyLevel
     */
    IPrivacyLevel getPrivacyLevel();
    /**
     * This method sets the privacy level
     * @param x IPrivacyLevel
     */
    void setPrivacyLevel(IPrivacyLevel x);
}
