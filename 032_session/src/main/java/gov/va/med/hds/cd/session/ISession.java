package gov.va.med.hds.cd.session;

/**
 * An interface implemented by an object that represents a particular session
 * within the Common Desktop Application framework.
 */
public interface ISession {

    /**
     * Gets the descriptor of the user who this Session pertains to.
     */
    public IUserDescriptor getUser();
    
    /**
     * Adds the specified session listener to our list of listeners.
     */
    public void addSessionListener(ISessionListener l);
    
    /**
     * Removes the specified session listener from our list of listeners.
     */
    public void removeSessionListener(ISessionListener l);
    
}
