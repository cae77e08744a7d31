package gov.va.med.hds.cd.workspace;

/**
 * Names an event type that a model or component is a listener of.
 */
public class ListenerOfEventDescriptor {
  private String eventClassName;

  public ListenerOfEventDescriptor(String eventClassName) {
    this.eventClassName = eventClassName;
  }

  /**
   * @return the fully qualified name of the event class
   */
  public String getEventClassName() {
    return eventClassName;
  }
}
