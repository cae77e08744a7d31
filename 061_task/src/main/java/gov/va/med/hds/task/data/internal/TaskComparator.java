package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ITask;

import java.util.Comparator;
import java.util.Date;

/**
 * This class determines which task takes a higher prececdence in a list
 * of tasks.
 * First pass is to sort overdue tasks above non-overdue tasks.
 * Second pass sort is to break ties by task priority.
 *
 * Class is immutable.
 */
public class TaskComparator implements Comparator {

    /**
     * These values order the sort: PAST before PRESENT before FUTURE before UNSET, because compare
     * returns due1 - due2.
     */
    private static final int PAST=-1, PRESENT=0, FUTURE=1, UNSET=2;
    private String[] priorities;
    private CurrentDateProvider currDate;

    public TaskComparator(String[] priorities, CurrentDateProvider currDate) {
      this.priorities = priorities;
      this.currDate = currDate;
    }


	/**
	 * Compares its two <code>ITask</code> arguments for order.
     * Overdue tasks come first, then tasks due within a day, then
     * later tasks, then tasks without a due date. Ties are broken by
     * priority (highest first) and then by subject.
     */
    public int compare(Object o1, Object o2) {
        try {
        ITask task1 = (ITask)o1;
        ITask task2 = (ITask)o2;

        int due1 = getDueDateBucket(task1.getDueDate());
        int due2 = getDueDateBucket(task2.getDueDate());
        if (due1 == due2) {

            int priority1 = this.getPriorityPos( task1.getPriority());
            int priority2 = this.getPriorityPos( task2.getPriority());

            if (priority1 == priority2) {

                // last sort is based on the subject
                String subject1 = task1.getSubject();
                String subject2 = task2.getSubject();

                if(subject1 == subject2){
                    return 0;
                } else if (subject1 == null){
                    // A null subject sorts before any non-null one; FUTURE below serves only as
                    // the positive result 1.
                    return -1;
                } else if (subject2 == null){
                    return FUTURE;
                }

                return subject1.compareToIgnoreCase(subject2);
            }

            // A higher index in priorities means higher priority, so it sorts first; an unknown or
            // null priority (-1) sorts last.
            return priority2 - priority1;
        }
        return due1 - due2;
       } catch (Exception e) {
        	// Any failure, such as a non-task argument, makes the pair compare equal.
        	return 0;
        }
	}

    private int getDueDateBucket(Date dueDate){
        if(dueDate == null){
            return UNSET;
        }

        long time = dueDate.getTime();
        long now = this.currDate.now().getTime();

        long delta = time - now;

        //not exactly a correct comstruction, but good enough for approximation
        int days = (int) (delta/DAY_MILLIS);

        // Division truncates toward zero, so with DAY_MILLIS at 86,400,000 a task due in 30 hours
        // is FUTURE, one due in 5 hours is PRESENT, and one 5 hours overdue is PAST.
        if(days>0){
            return FUTURE;
        } else if (days == 0 && delta>0){
            return PRESENT;
        } else {
            return PAST;
        }
    }

    private static final long DAY_MILLIS = 24*60*60*1000; //1000 ms per second

	/**
	 * Returns the numerical priority value of the specified task priority.
	 */
	private int getPriorityPos( String priority )
	{
		if( priority == null )
			return -1;

    	for (int i = 0; i < this.priorities.length; i++) {
			if (priority.equalsIgnoreCase(this.priorities[i])) {
				return i;
			}
		}

		return -1;
	}
}
