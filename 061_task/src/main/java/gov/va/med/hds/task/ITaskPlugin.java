package gov.va.med.hds.task;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.INameListDAO;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;

import java.net.URL;

/**
 * The task plugin: hands out the task DAOs, the URLs of the items that tasks link to and the link
 * that opens the task editor for an item, and relays task change events.
 */
public interface ITaskPlugin
{
   /** The linkable item type whose id pattern the id matches, or null. */
   String getTypeForID(String id);

   URL getURLForItem(ILinkedItem item, String patientID, boolean collapse);

   URL getURLForItem(String type, String id, String patientID, boolean collapse);

   /** The HTML header content the linkable item types need on a page showing them. */
   String getHTMLHeaders();

   /** A scriptlet href that opens the "link to task" page for the item. */
   String getLinkToTaskURL(String name, String type, String id, Object patientID);

   /** The CCOW plugin, or null when it is not installed. */
   IContextModule getContextPlugin();

   INameListDAO getNameDAO() throws TaskDataAccessException;

   ITaskDAO getTaskDAO() throws TaskDataAccessException;

   /** The signed-on user (the security subject). */
   Object getCurrentUser();

   void fireTaskEvent(TaskChangeEvent e);
}
