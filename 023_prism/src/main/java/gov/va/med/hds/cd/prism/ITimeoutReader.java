package gov.va.med.hds.cd.prism;

import java.beans.PropertyChangeListener;

/**
 * Reads the signed-on user's inactivity time-out for the desktop, which asks the one contributed
 * at its extension point gov.va.med.hds.cd.prism.timeout (&lt;timeout class="an ITimeoutReader"/&gt;)
 * when its window opens.
 */
public interface ITimeoutReader {

	/**
	 * Tells the listener, on the event thread, the time-out in minutes: property "timeout", its new
	 * value a String, or null when there is none. Throws when it cannot ask.
	 */
	void readTimeout(PropertyChangeListener listener) throws Exception;
}
