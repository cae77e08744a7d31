/*
 * Carries the added or deleted PatientList to IPatientListChgListeners, together with the object
 * that fired the event.
 */
package gov.va.med.hds.dashboard;

import java.util.EventObject;

/**
 * A patient list was added or deleted.
 */
public class PatientListChgEvent extends EventObject
{
	private PatientList patientList;

	public PatientListChgEvent(Object source, PatientList patientList)
	{
		super(source);
		this.patientList = patientList;
	}

	public PatientList getPatientList()
	{
		return patientList;
	}
}
