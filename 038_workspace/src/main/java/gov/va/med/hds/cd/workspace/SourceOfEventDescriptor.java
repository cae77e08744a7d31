package gov.va.med.hds.cd.workspace;

/**
 * Names an event type that a model or component is a source of.
 */
public class SourceOfEventDescriptor {
  private String eventClassName;

  public SourceOfEventDescriptor(String eventClassName) {
    this.eventClassName = eventClassName;
  }

  /**
   * @return the fully qualified name of the event class
   */
  public String getEventClassName() {
    return eventClassName;
  }
}
