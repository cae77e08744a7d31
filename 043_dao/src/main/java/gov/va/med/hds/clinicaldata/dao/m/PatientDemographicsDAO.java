package gov.va.med.hds.clinicaldata.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.PatientDemographics;
import gov.va.med.hds.clinicaldata.dao.IClinicalDataDaoConstants;
import gov.va.med.hds.clinicaldata.dao.IPatientDemographicsDAO;
import gov.va.med.hds.clinicaldata.dao.PatientDemographicsDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.LinkedList;

/**
 * Data access object for MUMPS patient demographics data.
 *
 */
public class PatientDemographicsDAO implements IPatientDemographicsDAO {

	/**
	 * The remote procedure call that is invoked to get the basic patient 
	 * information.
	 */
	private static final String PATIENT_INFO_RPC_KEY = "PTDEMOS";

	/**
	 * The piece of the result that contains the patient date of birth.
	 */
	private static final int PATIENT_DOB_PIECE = 3;

	/**
	 * The piece of the result that contains the patient age.
	 */
	private static final int PATIENT_AGE_PIECE = 4;

	/**
	 * The piece of the result that contains the patient ssn.
	 */
	private static final int PATIENT_SSN_PIECE = 2;

    /**
     * The piece of the result that contains the patient name. 
     */
    private static final int PATIENT_NAME_PIECE = 1;

	/**
	 * The minimum number of pieces the result must have. We always expect to
	 * have piece 1 (patient name), piece 2 (ssn), piece 3 (date of birth) and
	 * piece 4 (patient age).
	 */
	private static final int PATIENT_INFO_RPC_REQUIRED_MIN_PIECES = 5;


	/**
	 * The runtime context the plugin is running in.
	 */
	private IRuntimeContext runtime;

	/**
	 * The MUMPS data access to be used.
	 */
	private IMumps mumps;

	public IPatientDemographics createPatient(String patientId) throws PatientDemographicsDAOException {
		LinkedList params = new LinkedList();
		// The patient id is the only RPC parameter.
		params.add(patientId);
		try {
			String result = mumps.callRPC(PATIENT_INFO_RPC_KEY, params);
			String[] results = StringUtil.split(result, '^');
			// Pieces are read by index 1 to 4, so piece 0 (text before the first '^') is never
			// used and at least five pieces must be present.
			if (results.length < PATIENT_INFO_RPC_REQUIRED_MIN_PIECES) {
				throw new PatientDemographicsDAOException("The result for call request " + PATIENT_INFO_RPC_KEY + " does needs at least " + PATIENT_INFO_RPC_REQUIRED_MIN_PIECES + " pieces.");
			}
			else {
				return new PatientDemographics(
						patientId,
						results[PATIENT_NAME_PIECE], 
						results[PATIENT_SSN_PIECE], 
						results[PATIENT_DOB_PIECE], 
						results[PATIENT_AGE_PIECE]
						);
			}
			
		}
		catch (Exception e) {
			// This also catches the too-few-pieces exception thrown above, so every failure
			// reaches the caller wrapped in this message.
			throw new PatientDemographicsDAOException("Call failed to get patient demographics", e);
		}
	}

	/**
	 * Must be called before createPatient; until then mumps is null and every call fails with the
	 * wrapped exception.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, 
			String propertyName, Object data) throws Exception {
		this.runtime = runtime;
		// The descriptor must be fetched first, because the MUMPS factory creates its access for
		// this plugin.
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(IClinicalDataDaoConstants.PLUGIN_ID);
		
		this.mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
	}

}
