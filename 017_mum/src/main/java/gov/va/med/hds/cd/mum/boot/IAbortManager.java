package gov.va.med.hds.cd.mum.boot;

/**
 * Ends a start that failed.
 */
public interface IAbortManager {

	/**
	 * @param warnUser true to tell the user what went wrong
	 */
	void abort(Throwable e, boolean warnUser);
}
