package gov.va.med.hds.task.data;

import java.util.Date;
import java.util.List;

/**
 * A task for a patient: a subject with a priority and a due date, the items it is linked to, and
 * who created, completed or deleted it when.
 */
public interface ITask
{
   TaskID getID();

   /** @throws IllegalStateException if the id is already set */
   void setID(TaskID id) throws IllegalStateException;

   Object getPatientID();

   Object getCreatingUserID();

   boolean creatingUserMatches(Object userID);

   Date getCreationDate();

   String getSubject();

   void setSubject(String subject);

   String getPriority();

   void setPriority(String priority);

   Date getDueDate();

   void setDueDate(Date value);

   Date getCompletionDate();

   Object getCompletingUserID();

   Date getDeletionDate();

   Object getDeletingUserID();

   void markTaskComplete(Date when, Object who);

   void markTaskIncomplete();

   void markTaskDeleted(Date when, Object who);

   /** The linked items (ILinkedItem). */
   List getLinkedItems();

   void addLinkedItem(String itemType, String itemID);
}
