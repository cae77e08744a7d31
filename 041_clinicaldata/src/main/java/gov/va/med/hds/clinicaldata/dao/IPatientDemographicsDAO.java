package gov.va.med.hds.clinicaldata.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.clinicaldata.IPatientDemographics;

/**
 * Interface for Data Access Objects that can retrieve patient demographic
 * information.
 */
public interface IPatientDemographicsDAO extends IDataAccessObject
{
 /**
  * Create an IPatientDemographics entity that represents the demographic data
  * retrieved for the specified patient.
  * @param patientId
  * @throws PatientDemographicsDAOException - if a retrieval error occurs
  */
 public IPatientDemographics createPatient(String patientId) throws PatientDemographicsDAOException; 	
}
