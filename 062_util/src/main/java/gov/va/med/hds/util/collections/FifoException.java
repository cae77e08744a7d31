package gov.va.med.hds.util.collections;

/**
 * Thrown when a fifo is full on add or empty on pop.
 */
public class FifoException extends Exception {

	public FifoException(String message) {
		super(message);
	}
}
