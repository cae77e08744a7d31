package gov.va.med.hds.querytool;

import gov.va.med.hds.clinicaldata.IPatientDemographics;

/**
 * This interface is implemented on data model objects that can load themselves with
 * details such as name, patient id, and privacy level.
 */
public interface IPatDetailReceivable {
  /**
   * Loads the name, patient id and privacy level from the demographics object.
   */
  public void setPatient(IPatientDemographics x);
}
