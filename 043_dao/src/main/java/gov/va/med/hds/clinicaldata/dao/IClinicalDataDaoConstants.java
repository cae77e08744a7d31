package gov.va.med.hds.clinicaldata.dao;

/**
 * Constants used within the clinical data DAO's.
 * 
 */
public interface IClinicalDataDaoConstants {

	/**
	 * Looked up in the runtime plugin registry to get the descriptor the MUMPS access is created
	 * for.
	 */
	public static final String PLUGIN_ID = "gov.va.med.hds.clinicaldata.dao";
}
