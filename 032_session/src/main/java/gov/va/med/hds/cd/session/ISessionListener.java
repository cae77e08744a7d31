package gov.va.med.hds.cd.session;

import java.util.EventListener;

/**
 * An interface implemented by objects that wish to receive events posted by an
 * ISession instance. 
 */
public interface ISessionListener extends EventListener {

    /**
     * A session is starting up.
     */
    public void sessionStarting(SessionEvent e);
    
    /**
     * A session has started up.
     */
    public void sessionStarted(SessionEvent e);
    
    /**
     * A session is ending.
     */
    public void sessionEnding(SessionEvent e);
    
    /**
     * A session has ended.
     */
    public void sessionEnded(SessionEvent e);
}
