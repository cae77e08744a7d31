package gov.va.med.hds.task;

import gov.va.med.hds.task.data.ITask;

import java.util.EventObject;

/** IEvent interface class for task events.
 */
public class TaskChangeEvent extends EventObject {

	
	/** Constant for tasks being added. */
	public static final int ADDED = 0;
	
	/** Constant for tasks being changed. */
	public static final int CHANGED = 1;

	/** Constant for tasks being deleted. */
	public static final int DELETED = 2; 
	
	
	/** Task getter. 
	 * @return Value for task.
	 */
	public ITask getTask() 	{ return task; }
	
	/** Event type getter. 
	 * @return Value for type.
	 */
	public int getType() 	{ return type; }
	
	
	/** Primary constructor.
	 * @param source  ITaskPlugin Source Object for event
	 * @param task   ITask - ITask subject of this event
	 * @param type   int - Indicator int for event type
	 */
	public TaskChangeEvent( ITaskPlugin source, ITask task, int type) {
		// EventObject rejects a null source with IllegalArgumentException, so that check runs
		// before the type check below.
		super(source);		
		// Only ADDED, CHANGED and DELETED are accepted, so an event always carries a known type.
		// The task itself may be null.
		switch (type) {
		case ADDED: case CHANGED:
		case DELETED:
			this.task = task; this.type = type; break;
		default:
			throw new IllegalArgumentException("Invalid task event type " + type);
		}
	}
	
	/** Field for associated ITask object. */
	private ITask task;
	
	/** Field for associated event type int. */
	private int type;

}
