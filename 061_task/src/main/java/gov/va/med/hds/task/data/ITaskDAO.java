package gov.va.med.hds.task.data;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.List;

/**
 * Reads and stores tasks.
 */
public interface ITaskDAO extends IDataAccessObject
{
   /** The priorities a task can have, lowest first. */
   String[] getDefinedTaskPriorities() throws TaskDataAccessException;

   /** The task of this id, or null. */
   ITask getTask(Object taskID) throws TaskDataAccessException;

   /** The tasks (ITask) of these ids, sorted. */
   List getTasks(List taskIDs) throws TaskDataAccessException;

   /** The tasks (ITask) of the patient that are not deleted, sorted. */
   List getTasksForPatient(Object patientID) throws TaskDataAccessException;

   /** Inserts (when it has no id yet) or updates the task. */
   void saveTask(ITask task) throws TaskDataAccessException;

   /** A new, unsaved task for the patient, created by this user. */
   ITask createNewTask(Object patientID, Object creatorID);
}
