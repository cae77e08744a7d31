package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Map;

/**
 * Maps the patient items of a context (ICN to the station's DFN, the DFN to the patient's name,
 * date of birth, sex and SSN) on the M server; kept in the DAO registry under this interface's
 * name.
 */
public interface IMPatientMapperDAO extends IDataAccessObject {

	/**
	 * @return whether items were added or changed
	 */
	boolean mapSubjects(Map context);
}
