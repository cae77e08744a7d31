package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.List;

/**
 * Lists the patients of a dashboard, each with the ids of its items of every type.
 */
public interface IPatientListDAO extends IDataAccessObject
{
	/**
	 * @param listIDs the source ids of a patient list (patients, clinics, wards ...); empty for
	 *        the user's dynamic list
	 * @return the patients (IDashboardPatient)
	 */
	public List getPatients(List listIDs) throws Exception;
}
