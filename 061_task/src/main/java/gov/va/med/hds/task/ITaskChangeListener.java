package gov.va.med.hds.task;

import java.util.EventListener;

/**
 * Listens for tasks being added, changed or deleted (events of the session workspace scope).
 */
public interface ITaskChangeListener extends EventListener
{
   void taskAdded(TaskChangeEvent e);

   void taskChanged(TaskChangeEvent e);

   void taskDeleted(TaskChangeEvent e);
}
