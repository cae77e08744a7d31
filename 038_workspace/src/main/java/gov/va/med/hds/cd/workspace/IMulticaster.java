package gov.va.med.hds.cd.workspace;

/**
 * Passes the Java Beans events of every registered source of an event type on
 * to every registered listener of that type.
 */
public interface IMulticaster {

  public void addSource(Class eventType, Object eventSource)
    throws InvalidEventSourceException;

  public void removeSource(Class eventType, Object eventSource);

  public void addListener(Class eventType, Object listener)
    throws InvalidEventListenerException;

  public void removeListener(Class eventType, Object listener);

  public IWorkspaceScope getScope();
}
