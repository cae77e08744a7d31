package gov.va.med.hds.clinicaldata;

/**
 * Every field, DOB and age included, is a plain String; this interface fixes no format, range or
 * null handling, so each implementation decides these.
 */
public interface IPatientDemographics {

	/**
	 * Set patient name
	 * @param patientName
	 */
	public void setPatientName(String patientName);
	
	/**
	 * Get patient name
	 */
	public String getPatientName();

	/**
	 * Set patient ID
	 * @param patientId
	 */
	public void setPatientId(String patientId);
	
	/**
	 * Get patient ID
	 */
	public String getPatientId();

	/**
	 * Set DOB
	 * @param DOB
	 */
	public void setDob(String DOB);

	/**
	 * Get DOB
	 */
	public String getDob();
	
	/**
	 * Set SSN
	 * 
	 * @param SSN
	 */
	public void setSsn(String SSN);

	/**
	 * Get SSN
	 */
	public String getSsn();

	/**
	 * Set patient age
	 * 
	 * @param age
	 */
	public void setAge(String age);
	
	/**
	 * Get patient age
	 */
	public String getAge();
}
