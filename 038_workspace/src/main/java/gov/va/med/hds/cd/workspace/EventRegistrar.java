package gov.va.med.hds.cd.workspace;

/**
 * Registers a model with a multicaster as a source or listener of the event
 * types its descriptors name. Event classes are loaded through the model's
 * class loader.
 */
public class EventRegistrar {

  public static void connectSources(IMulticaster caster, Object model,
    SourceOfEventDescriptor[] sources)
    throws ClassNotFoundException, InvalidEventSourceException
  {
    for (int i = 0; i < sources.length; i++) {
      caster.addSource(
        loadEventClass(model, sources[i].getEventClassName()), model);
    }
  }

  public static void connectListeners(IMulticaster caster, Object model,
    ListenerOfEventDescriptor[] listeners)
    throws ClassNotFoundException, InvalidEventListenerException
  {
    for (int i = 0; i < listeners.length; i++) {
      caster.addListener(
        loadEventClass(model, listeners[i].getEventClassName()), model);
    }
  }

  private static Class loadEventClass(Object model, String className)
    throws ClassNotFoundException
  {
    return Class.forName(className, true, model.getClass().getClassLoader());
  }
}
