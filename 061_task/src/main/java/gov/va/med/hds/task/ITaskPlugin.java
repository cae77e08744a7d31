package gov.va.med.hds.task;

/**
 * The task plugin: hands out the link that opens the task editor for an item.
 */
public interface ITaskPlugin
{
   /** A scriptlet href that opens the "link to task" page for the item. */
   String getLinkToTaskURL(String name, String type, String id, Object patientID);
}
