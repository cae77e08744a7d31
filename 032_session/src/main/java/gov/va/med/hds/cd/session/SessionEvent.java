package gov.va.med.hds.cd.session;

import java.util.EventObject;

/**
 * An event object created by ISession objects.
 */
public class SessionEvent extends EventObject {

    /**
     * @param source is the ISession object that created the event
     */
    public SessionEvent(Object source) {
        // EventObject throws IllegalArgumentException on a null source, so always pass the
        // session.
        super(source);
    }

}
