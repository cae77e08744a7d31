/*
 * Checked exception declared by the demographics DAO's createPatient; its four constructors pass
 * an optional message and cause straight to Exception's matching constructors.
 */
package gov.va.med.hds.clinicaldata.dao;

/**
 * Exception used by Patient Demographics DAOs.
 */
public class PatientDemographicsDAOException extends Exception
{

	  public PatientDemographicsDAOException() { super(); }
	  public PatientDemographicsDAOException(String message) { super(message); }
	  public PatientDemographicsDAOException(String message, Throwable cause) { super(message, cause); }
	  public PatientDemographicsDAOException(Throwable cause) { super(cause); }
}
