package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * <p>A purely in-memory <code>ITaskDAO</code> implementation.
 * There is no persistence, and the task data as stored as if
 * there are no security issues (which is naive for the
 * deletion-through-task-change operation).</p>
 *
 * <p>Class is thread-safe, though the object returned from a <code>getTask</code>
 * call is the same object returned on a future call.</p>
 */
public class MemoryTaskDAO implements ITaskDAO
{

    /** Cache for task objects */
    static Map taskCache = Collections.synchronizedMap(new HashMap());

    /**
     * Contains the priorities of the tasks the implementation
     * subclasses. These are returned, in order, when a call
     * to <code>getDefinedTaskPriorities</code> is made.
     */
    String[] PRIORITIES = new String[] {
    		"Low", "Medium", "High"
    	};

    /**
     * Set by setInitializationData; the M subclass uses it to obtain its logger.
     */
    IRuntimeContext runtime;
    /** Subclasses may set if they have a different policy for what a quickly
     * approaching due date is.
     */
     CurrentDateProvider currDate = new CurrentDateProvider();
     /**
      * The comparator keeps the currDate given at construction, so a subclass that replaces
      * currDate must also build a new comparator.
      */
     TaskComparator comparator = new TaskComparator(PRIORITIES, currDate);

    /** For saving new tasks. */
    private static long nextIDNumber = 0L;
    /**
     * Returns the next available ID number
     * for identifying new tasks. This is synchronizing to avoid
     * duplicates.
     */
    private synchronized static TaskID getNextID()    {
        // IDs start at 1, and since the counter is static they are unique across every instance.
        return new TaskID(new Long(++nextIDNumber));
    }


    /**
     * Returns an array of the defined priorities for a task.  The array
     * is sorted in ascending priority order (which means item 0 has the
     * lowest priority).
     */
    public String[] getDefinedTaskPriorities()
    	throws TaskDataAccessException
    {
    	return PRIORITIES;
    }

    /**
     * Returns the task with the specified ID.  If no task with that
     * ID can be found, then <code>null</code> is returned.
     */
    public synchronized ITask getTask(Object taskID)
        throws TaskDataAccessException
    {
        taskID = resolveTaskID(taskID);

        return (ITask) taskCache.get(taskID);
    }

    /**
     * Wraps the specified ID in a TaskID unless it already is one.
     */
    protected TaskID resolveTaskID(Object taskID)
    {
        // A null ID is also wrapped, as a TaskID holding null.
        if(!(taskID instanceof TaskID)){
          taskID = new TaskID(taskID);
        }

        return (TaskID) taskID;
    }


    /**
     * Saves (inserts or updates) the specified task, or does nothing
     * if the task is null.  If the task ID is null, then the insertion
     * case is performed, and the implementation will set the task ID.
     */
    public synchronized void saveTask(ITask task)
        throws TaskDataAccessException
    {
        if(task == null){
            return;
        }

        TaskID id = task.getID();

        // The counter advances even if setID rejects the new ID; in that case whatever ID the task
        // reports becomes the cache key, which may still be null.
        if(id == null){
            //let the property checkers do their thing
            try{
               task.setID(id = getNextID());
            } catch (IllegalStateException ise){
                //check again
                id = task.getID();
            }
        }

        // remove/insert into cache as if still in other tables
        taskCache.put(id, task);

    }


    /**
     * This method returns a list of <code>ITask</code> items for the
     * specified patient, leaving out deleted tasks.  Results are sorted
     * accordingly to the priority, overdue status of the tasks.
     * Implementations should cache the tasks unless their supporting
     * business context policies require that they be fresh fetched.
     */
    public synchronized List getTasksForPatient(Object patientID)
        throws TaskDataAccessException
    {
        // A null patient yields null, not an empty list.
        if(patientID == null){
           return null;
        }

        List result = new ArrayList();

        synchronized (taskCache) {
        for (Iterator iterator = taskCache.values().iterator(); iterator
				.hasNext();) {
			ITask task = (ITask) iterator.next();

			if (patientID.equals(task.getPatientID())){
				 // Tasks with a deletion date are left out.
				 if (task.getDeletionDate() == null)
				 {
					result.add(task);
				}
			}
		}
        }

        Collections.sort(result, this.comparator);

        return result;

 	}

    /**
     * For efficiency, this method returns a list of <code>ITask</code> items.
     */
    public List getTasks(List taskIDs)
        throws TaskDataAccessException
    {
        List result = new ArrayList();

        for (Iterator iterator = taskIDs.iterator(); iterator.hasNext();) {
			Object taskID = resolveTaskID(iterator.next());

			// IDs with no cached task are skipped, and the result is re-sorted, so its order does
			// not follow the input list.
			Object task = getTask((TaskID)taskID);

			if (task != null) {
				result.add(task);
			}
		}

        Collections.sort(result, this.comparator);

        return result;
    }

	/**
     * Creates a new task of the default implementation type.
     * The returned task has its creation date and due date set
     * to the current date.
     */
    public ITask createNewTask(Object patientID, Object creatorID)
    {
        // A null patient is rejected up front.
        if(patientID == null)    {
            throw new NullPointerException();
        }

        AbstractTask result = newTaskObject();
        result.patientID = patientID;
        creatorID = resolveUser(creatorID);
        result.creatorID = creatorID;

        // get the creation date for the task
        result.creationDate = result.dueDate = this.currDate.now();

    		// Creation and due date are the same Date object taken from currDate, so a new task
    		// counts as due now.
    		return result;
    }

    protected AbstractTask newTaskObject(){
         return new AbstractTask();
    }

	/**
	 * Initializes this data access object with the specified data
	 * from the configuration file.
	 * Default behavior does not look at any parameterized data.
	 */
	public void setInitializationData(
        IRuntimeContext runtime,
			IConfigurationElement configElement,
			String propertyName,
			Object data) throws Exception
	{
		 this.runtime = runtime;
	}

	/**
	 * Returns the M user (DUZ) of a Subject, or else the string form
	 * of the specified user ID.
	 */
	 static String resolveUser(Object userID) {
		// A Subject is reduced to the DUZ of its first IMumpsUserInfo principal. If it has none,
		// next() throws, the exception is swallowed, and the Subject's toString() is returned
		// instead.
		if (userID instanceof Subject) {
			try {
        		Subject subject = (Subject) userID;
                Set principals = subject.getPrincipals( IMumpsUserInfo.class);

                IMumpsUserInfo uinfo = (IMumpsUserInfo)principals.iterator().next();

                return uinfo.getDuz();
			} catch (Exception e) {
			}
		}

        if(userID == null){
          return null;
        } else {
          return userID.toString();
        }
	}
}
