package gov.va.med.hds.util.collections;

/**
 * A first-in, first-out queue.
 */
public interface IFifo {

	/**
	 * Adds an object at the end of the queue.
	 */
	void add(Object o) throws FifoException;

	/**
	 * Removes and returns the object at the head of the queue.
	 */
	Object pop() throws FifoException;

	/**
	 * @return the number of objects in the queue
	 */
	long getCount();
}
