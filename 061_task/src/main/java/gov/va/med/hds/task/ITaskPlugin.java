package gov.va.med.hds.task;

import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;

/**
 * The task plugin: hands out the task DAO and the link that opens the task editor for an item.
 */
public interface ITaskPlugin
{
   /** A scriptlet href that opens the "link to task" page for the item. */
   String getLinkToTaskURL(String name, String type, String id, Object patientID);

   ITaskDAO getTaskDAO() throws TaskDataAccessException;
}
