package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.clinicaldata.IPatientDemographics;

/**
 * A patient shown on a dashboard.
 */
public interface IDashboardPatient extends IPatientDemographics
{
}
