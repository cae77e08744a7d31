package gov.va.med.hds.dashboard;

import java.util.EventListener;

/**
 * Listens to patient lists being added or deleted.
 */
public interface IPatientListChgListener extends EventListener
{
	public void patientListAdded(PatientListChgEvent event);

	public void patientListDeleted(PatientListChgEvent event);
}
