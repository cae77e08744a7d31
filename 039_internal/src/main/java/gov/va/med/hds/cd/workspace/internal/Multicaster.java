package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.InvalidEventListenerException;
import gov.va.med.hds.cd.workspace.InvalidEventSourceException;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Listens for and multicasts Java Beans-style events.
 * 
 * <p>
 * Sources and listeners are registered per event type.  When a source is
 * added, a forwarding listener is attached to it that passes every posted
 * event on to all listeners registered for that event type.  The effect is
 * as if all registered listeners were listeners to the source.</p>
 * 
 * <p><b>Note:</b> the Multicaster holds strong references to all
 * registered sources, listeners and forwarding listeners until they
 * are removed.</p>
 */
public class Multicaster
implements IMulticaster
{

  // message for event source being removed
  private static final String REMOVED_SOURCE_INFO_MESSAGE =
    "removed instance of ''{0}'' as an ''{1}'' source from scope ''{2}''";
  
  // message for event source being added
  private static final String ADDED_SOURCE_INFO_MESSAGE =
    "added instance of ''{0}'' as an ''{1}'' source in scope ''{2}''";
  
  // message for event listener being added
  private static final String ADDED_LISTENER_INFO_MESSAGE =
    "added instance of ''{0}'' as an ''{1}'' listener in scope ''{2}''";
  
  // message for event listener being removed
  private static final String REMOVED_LISTENER_INFO_MESSAGE = 
    "removed instance of ''{0}'' as an ''{1}'' listener from scope ''{2}''";
  
  private ILogger log;
  private IWorkspaceScope scope;
  private Map listenerMap = new HashMap();
  private Map sourceMap = new HashMap();
  /**
   * Keyed by source instance, then by listener interface, holding the proxy attached to that
   * source, so removal can pass the same proxy to the remove method.
   */
  private Map forwardingListenerMap = new HashMap();
  
  /**
   * Creates a Multicaster with no sources or listeners.
   * 
   * @param logging a configured logging service
   * @param scope the workspace that this Multicaster is associated with
   */
  public Multicaster(ILoggingCapable logging, IWorkspaceScope scope)
  {
    log = logging.getLogger(getClass());
    this.scope = scope;
  }
  
  /**
   * Gets the workspace namespace that holds this Multicaster.
   * @return the workspace; non-null
   */
  public IWorkspaceScope getScope()
  {
    return scope;
  }
  
  /**
   * Adds an event source attached to the Multicaster.
   * 
   * @param eventType the non-null event type extending java.util.EventObject
   * @param eventSource the non-null event source instance containing addXListener and
   * removeXListener methods, where X is the event type's name
   * 
   * @throws InvalidEventSourceException if the specified event source instance
   * is not valid
   */
  public void addSource(Class eventType, Object eventSource)
    throws InvalidEventSourceException
  {
    // Validation runs before any map is touched, so a rejected source leaves no trace in
    // sourceMap.
    validateSource(eventType, eventSource);
    List sources = (List)sourceMap.get(eventType);
    if (sources == null)
    {
      sources = new LinkedList();
      sourceMap.put(eventType, sources);
    }
    try
    {
      addForwardingListener(eventType, eventSource);
    }
    catch (IllegalArgumentException e)
    {
      // Reflection failures while attaching the forwarding listener reach the caller as
      // InvalidEventSourceException.
      throw new InvalidEventSourceException(e);
    }
    catch (IllegalAccessException e)
    {
      throw new InvalidEventSourceException(e);
    }
    catch (InvocationTargetException e)
    {
      throw new InvalidEventSourceException(e);
    }
    // Duplicates are not checked: adding the same source again appends it again and attaches
    // another forwarding listener.
    sources.add(eventSource);
    Object[] args = new Object[] {
    	eventSource.getClass().getName(),
    	eventType.getName(),
    	scope.getId()
    };
    log.info(MessageFormat.format(ADDED_SOURCE_INFO_MESSAGE, args));
  }
  
  /**
   * Validates the eventType and eventSource instances.
   * @param eventType the event to listen for from the eventSource
   * @param eventSource the source instance
   * @throws InvalidEventSourceException if the specified source does not
   * fire events of the specified type
   */
  private void validateSource(Class eventType, Object eventSource)
    throws InvalidEventSourceException
  {
    // ensure event source has an 'addXListener' and 'removeXListener' 
    // method, where X is the name of the eventType (minus the suffix)
    EventSetDescriptor event = findEventSetDescriptor(eventType, eventSource);
    if (event == null)
    {
      throw new InvalidEventSourceException(
        "The specified instance of " + eventSource.getClass().getName() +
        " is not a source of " + eventType.getName() + " events");
    }
  }
  
  /**
   * Creates and adds a forwarding listener for the specified eventType
   * to the specified eventSource.
   * 
   * @param eventType the event class of which to create the listener
   * @param eventSource the source instance to which the forwarding listener
   * will be added
   * 
   * @throws IllegalArgumentException the specified source is not valid
   * @throws IllegalAccessException the specified source is not valid
   * @throws InvocationTargetException the specified source is not valid
   */
  private void addForwardingListener(Class eventType, Object eventSource)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
  {
    // Non-null here because validateSource found the same descriptor for this source and event
    // type.
    EventSetDescriptor event = findEventSetDescriptor(eventType, eventSource);
    Object forwardingListener = createForwardingListener(eventType, event.getListenerType());
    // Recorded once the add method has succeeded; the remove path needs this exact proxy instance.
    event.getAddListenerMethod().invoke(eventSource, forwardingListener);
    putForwardingListener(eventSource, event.getListenerType(), forwardingListener);
  }
  
  // adds the specified listener for the specified source and listener type to the local cache
  private void putForwardingListener(
    Object eventSource, Class listenerType, Object forwardingListener)
  {
    Map listeners = (Map)forwardingListenerMap.get(eventSource);
    if (listeners == null)
    {
      listeners = new HashMap();
      forwardingListenerMap.put(eventSource, listeners);
    }
    // Proxies are kept per source and listener interface; each add of the same pair appends one.
    List proxies = (List)listeners.get(listenerType);
    if (proxies == null)
    {
      proxies = new LinkedList();
      listeners.put(listenerType, proxies);
    }
    proxies.add(forwardingListener);
  }
  
  // removes any existing forwarding listener for the specified source and event type
  private void removeForwardingListener(Class eventType, Object eventSource)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
  {
    EventSetDescriptor event = findEventSetDescriptor(eventType, eventSource);
    
    // grab any existing forwarding listeners
    Map forwardingListeners = (Map)forwardingListenerMap.get(eventSource);
    
    // if none, return - nothing to do
    if (forwardingListeners == null)
    {
      return;
    }
    
    // see if a forwarding listener for the specified listener interface is there...
    List proxies = (List)forwardingListeners.get(event.getListenerType());
    
    // if not, return - nothing to do
    if (proxies == null || proxies.isEmpty())
    {
      return;
    }
    Object forwardingListener = proxies.remove(0);
    if (proxies.isEmpty())
    {
      forwardingListeners.remove(event.getListenerType());
      if (forwardingListeners.isEmpty())
      {
        forwardingListenerMap.remove(eventSource);
      }
    }

    // remove from the event's listener list
    event.getRemoveListenerMethod().invoke(eventSource, forwardingListener);
  }
  
  // finds the event set descriptor of the source corresponding to the specified event type
  private EventSetDescriptor findEventSetDescriptor(
    Class eventType, Object eventSource)
  {
    BeanInfo eventSourceBeanInfo;
    try
    {
      // Introspector caches BeanInfo per class, so the repeated lookups for add and remove stay
      // cheap.
      eventSourceBeanInfo = Introspector.getBeanInfo(eventSource.getClass());
    }
    catch (IntrospectionException e)
    {
      return null;
    }
    if (eventSourceBeanInfo == null)
    {
      return null;
    }
    
    // find the event (e.g. "react" for "ReactEvent")
    String event = getEventName(eventType);
    EventSetDescriptor[] descriptors = eventSourceBeanInfo.getEventSetDescriptors();
    for (int i = 0; i < descriptors.length; i++)
    {
      if (descriptors[i].getName().equals(event))
      {
        return descriptors[i];
      }
    }
    return null;
  }
  
  /**
   * Removes an active event source from the Multicaster.
   * <p>
   * If the specified source has not been previously registered, nothing is done.
   * @param eventClass the non-null event type fired by the specified event source
   * @param eventSource the non-null event source
   */
  public void removeSource(Class eventClass, Object eventSource)
  {
    // An event type never registered is ignored without a log entry; a known type with an unknown
    // source still goes through the removal and logs it.
    List sources = (List)sourceMap.get(eventClass);
    if (sources == null)
    {
      return;
    }
    // Removes only the first equal entry, so a source added twice stays listed once.
    sources.remove(eventSource);
    try
    {
      removeForwardingListener(eventClass, eventSource);
    }
    catch (IllegalArgumentException e)
    {
      log.error("Unable to remove forwarding listener", e);
    }
    catch (IllegalAccessException e)
    {
      log.error("Unable to remove forwarding listener", e);
    }
    catch (InvocationTargetException e)
    {
      log.error("Unable to remove forwarding listener", e);
    }
    Object[] args = new Object[] {
    	eventSource.getClass().getName(),
    	eventClass.getName(),
    	scope.getId()
    };
    log.info(MessageFormat.format(REMOVED_SOURCE_INFO_MESSAGE, args));
  }
  
  /**
   * Adds a listener for the specified event type.
   * 
   * @param eventType the non-null event type
   * @param listener the non-null listener to add
   * @throws InvalidEventListenerException if the specified listener does not
   * implement an XListener or IXListener interface, where X is the
   * name of the event type
   */
  public void addListener(Class eventType, Object listener)
  throws InvalidEventListenerException
  {
    validateListener(eventType, listener);
    List listeners = (List)listenerMap.get(eventType);
    if (listeners == null)
    {
      listeners = new LinkedList();
      listenerMap.put(eventType, listeners);
    }
    // Duplicates are allowed; a listener added twice gets each event twice.
    listeners.add(listener);
    Object[] args = new Object[] {
    	listener.getClass().getName(),
    	eventType.getName(),
    	scope.getId()
    };
    log.info(MessageFormat.format(ADDED_LISTENER_INFO_MESSAGE, args));
  }
  
  /**
   * Validates the specified listener.
   * @throws InvalidEventListenerException if the specified listener does not
   * implement an XListener or IXListener interface, where X is the
   * name of the event type
   */
  private void validateListener(Class eventType, Object listener)
  throws InvalidEventListenerException
  {
	  if (!isListenerOf(eventType, listener))
	  {
	  	throw new InvalidEventListenerException(
	  	  "The specified instance of " + listener.getClass().getName() +
	  	  " is not a listener of " + eventType.getName() + " events");
	  }
  }
  
  /**
   * Checks if the specified listener is a listener of the specified eventType.
   * 
   * @param eventType the non-null event's class
   * @param listener the non-null listener instance
   * @return true if its class implements the XListener or IXListener interface,
   * where X is the name of the eventType; false otherwise
   */
  private boolean isListenerOf(Class eventType, Object listener)
  {
  	// The runtime class is checked, so implementing either interface directly or through a
  	// superclass is enough.
  	Class listenerType = listener.getClass();
  	Class[] listenerTypes = getListenerTypes(eventType);
  	for (int i = 0; i < listenerTypes.length; i++)
  	{
  		if (listenerTypes[i].isAssignableFrom(listenerType))
  		{
  			return true;
  		}
	  }
  	return false;
  }

  /**
   * Returns a list of valid listener types for the specified event type.
   * <p>
   * If a standard listener interface is found, it is returned.
   * If an 'I'-prefixed interface is found, that is returned as well.
   * If both styles of interfaces are found, both are returned. </p>
   * @param eventType the non-null event's class
   * @return the list of listener interfaces; may be zero-length but not null
   */
	private Class[] getListenerTypes(Class eventType)
  {
  	// listener interfaces found for the event type
  	List classes = new LinkedList();
    // get package and event name (e.g. "react" for "ReactEvent")
    String thePackage = getPackageName(eventType);
    String event = getEventName(eventType);
    // The listener interfaces must be loadable through the event type's class loader. Event types
    // loaded by the bootstrap loader have a null loader here.
    ClassLoader classLoader = eventType.getClassLoader();
    Class c;
    try
    {
    	// For p.ReactEvent this tries p.ReactListener and then p.IReactListener; a missing one is
    	// skipped, and both may be returned.
    	c = Class.forName(getListenerInterfaceName(eventType), false, classLoader);
    	classes.add(c);
    }
    catch (ClassNotFoundException ignored) {}
    try
    {
    	c = Class.forName(getIListenerInterfaceName(eventType), false, classLoader);
    	classes.add(c);
    }
    catch (ClassNotFoundException ignored) {}
    return (Class[])classes.toArray(new Class[classes.size()]);
  }

  private String getListenerInterfaceName(Class eventType)
  {
    return getPackageName(eventType) +
    	"." + capitalize(getEventName(eventType)) + "Listener";
  }

  private String getIListenerInterfaceName(Class eventType)
  {
    return getPackageName(eventType) +
    	".I" + capitalize(getEventName(eventType)) + "Listener";
  }
    
  private String getPackageName(Class eventClass)
  {
    // The event type must be in a named package; with no '.' in the name, substring(0, -1) throws.
    return eventClass.getName().substring(0,
    	eventClass.getName().lastIndexOf('.'));
  }
  
  // simple class name without the "Event" suffix, decapitalized
  private String getEventName(Class eventClass)
  {
    String eventClassName = eventClass.getName();
    // Strip the package, then drop the last five characters without checking they spell "Event":
    // "ReactEvent" becomes "react". A simple name shorter than five characters throws
    // StringIndexOutOfBoundsException.
    eventClassName = eventClassName.substring(
    	eventClassName.lastIndexOf('.')+1);
    return decapitalize(
    	eventClassName.substring(0, eventClassName.length()-5));
  }
  
  
  /**
   * Removes an active listener for the specified event type.
   * @param eventType the non-null event type
   * @param listener the non-null listener to remove
   */
  public void removeListener(Class eventType, Object listener)
  {
    List listeners = (List)listenerMap.get(eventType);
    if (listeners == null)
    {
      return;
    }
    listeners.remove(listener);
    // The empty list is dropped from the map, and getListeners then returns a zero-length array
    // for this type.
    if (listeners.isEmpty())
    {
      listenerMap.remove(eventType);
    }
    Object[] args = new Object[] {
    	listener.getClass().getName(),
    	eventType.getName(),
    	scope.getId()
    };
    // Logged even when the listener was not in the list.
    log.info(MessageFormat.format(REMOVED_LISTENER_INFO_MESSAGE, args));
  }


  /**
   * Creates a listener for the specified event interface that forwards
   * events to all registered listeners.
   * @param eventType the event's class; extends <code>java.util.EventObject</code>
   * @param listenerClass the listener interface class that will be
   * implemented to provide the forwarding listener
   * @return the newly created listener implementing the specified interface
   */
  private Object createForwardingListener(Class eventType, Class listenerClass)
  {
    // The proxy is defined in the listener interface's class loader, which must therefore see that
    // interface.
    return Proxy.newProxyInstance(
      listenerClass.getClassLoader(), new Class[] { listenerClass },
      new ForwardingInvoker(eventType));
  }

  private class ForwardingInvoker extends DefaultInvoker
  {
    private Class eventType;
    
    public ForwardingInvoker(Class eventType)
    {
      this.eventType = eventType;
    }
    
    public Object invoke(Object proxy, Method method, Object[] args)
    throws Throwable
    { 
      // Listeners are looked up on every event, so ones added after the source was registered
      // still receive it. toArray takes a snapshot, so adding or removing listeners during
      // dispatch does not disturb this loop.
      Object[] listeners = getListeners(eventType);
      for (int i = 0; i < listeners.length; i++)
      {
        // Each listener must implement the interface that declares method. An exception from one
        // listener ends the loop, so later listeners miss that event.
        method.invoke(listeners[i], args);
      }
      // The listeners' return values are discarded; the proxy's result comes from DefaultInvoker.
      return super.invoke(proxy, method, args);
    }
  }
  
  private Object[] getListeners(Class eventType)
  {
    List listeners = (List)listenerMap.get(eventType);
    if (listeners == null)
    {
      return new Object[0];
    }
    return listeners.toArray();
  }
  
  
	/**
	 * Converts the first character of a string to lower-case.  Empty strings
	 * and null arguments are ignored.  If the string begins with two
	 * uppercase characters, it is returned unchanged.
	 *
 	 * @param name String The string to decapitalize.
 	 *
	 * @return The decapitalized string.
	 *
   */
	private static String decapitalize(String name)
	{
		// Two leading capitals are left alone: "URL" stays "URL", while "React" becomes "react".
		if (name == null || name.length() == 0 || (name.length()>1 && Character.isUpperCase(name.charAt(1)) &&
			Character.isUpperCase(name.charAt(0))))
		{
			return name;
		}
		char[] chars = name.toCharArray();
		chars[0] = Character.toLowerCase(chars[0]);
		return new String(chars);
	}
	
	/**
	 * Converts the first character of a string to upper-case.  Empty strings
	 * and null arguments are ignored.  If the string is longer than one
	 * character and begins with an uppercase character, it is returned unchanged.
	 *
 	 * @param name String The string to capitalize.
 	 *
	 * @return The capitalized string.
	 *
   */
	private static String capitalize(String name)
	{
		// "react" becomes "React" and "a" becomes "A", but "Ab" is returned unchanged.
		if (name == null || name.length() == 0 || (name.length()>1 && 
			Character.isUpperCase(name.charAt(0))))
		{
			return name;
		}
		char[] chars = name.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return new String(chars);
	}

}
