package gov.va.med.hds.dashboard.clinician;

/**
 * Opens the task list (the open tasks) of the patient selected on the clinician dashboard.
 */
public class ShowClinicianTasksAction extends CreateClinicianTaskAction
{
    public ShowClinicianTasksAction()
    {
        url = "cdtp:///gov/va/med/hds/task/Display?showAllForPt&patientID=";
        title = "Tasks";
    }
}
