package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.workspace.IWorkspaceConstants;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.LinkedList;
import java.util.List;

/**
* Holds descriptor information about a model instance.
* Reads the model's attributes from its configuration element.
* 
*/
public class ModelDescriptor 
implements IWorkspaceConstants, IModelDescriptor
{
  // config element holding the model descriptor info
  private IConfigurationElement element;
  
  // list of events this model is a source of
  private List sourcesOf = new LinkedList();
  
  // list of event this model is a listener of
  private List listenersOf = new LinkedList();
  
  /**
   * The element is kept, not copied, and every getter reads its attribute from it on each call, so
   * nothing here is cached.
   */
  public ModelDescriptor(IConfigurationElement element)
  {
    this.element = element;
  }
  
  /**
   * Gets the id symbol for the registered model.
   * @return a non-empty model id that is unique within its scope
   */
  public String getId()
  {
    return element.getAttribute("id");
  }
  
  /**
   * Gets the scope the model will be placed in at creation time.
   * @return a non-empty scope
   */
  public String getScope()
  {
    return element.getAttribute("scope");
  }
  
  /**
   * Gets the class name of the registered model.
   * @return a non-empty fully qualified Java class name
   */
  public String getClassName()
  {
    return element.getAttribute("class");
  }
  
  /**
   * Adds an event class that is an event this model is a source of.
   * @param eventClassName a non-empty fully qualified class name ending in "Event"
   */
  public void addSourceOfEvent(String eventClassName)
  {
    sourcesOf.add(new SourceOfEventDescriptor(eventClassName));
  }
  
  /**
   * Adds an event class that is an event this model is a listener of.
   * @param eventClassName a non-empty fully qualified class name ending in "Event"
   */
  public void addListenerOfEvent(String eventClassName)
  {
    listenersOf.add(new ListenerOfEventDescriptor(eventClassName));
  }
  
  /**
   * Gets a list of event descriptors identifying event types this model is a source of.
   * @return the list of descriptors; an empty array if not a source of any events
   */
  public SourceOfEventDescriptor[] getSourceOfEventDescriptors()
  {
    // Returns a new array each call, sized to the list, so a caller changing it leaves the
    // recorded descriptors alone; with no additions the array has length zero.
    return (SourceOfEventDescriptor[])sourcesOf.toArray(new SourceOfEventDescriptor[sourcesOf.size()]);
  }
  
  /**
   * Gets a list of event descriptors identifying event types this model is a listener of.
   * @return the list of descriptors; an empty array if not a listener of any events
   */
  public ListenerOfEventDescriptor[] getListenerOfEventDescriptors()
  {
    // Same as for sources: a new array each call, of length zero when no listener events were
    // added.
    return (ListenerOfEventDescriptor[])listenersOf.toArray(new ListenerOfEventDescriptor[listenersOf.size()]);
  }
  
  /**
   * Creates an instance of the model described.
   * @return the new model instance
   * @throws Exception if errors occur creating the model
   */
  public Object createModel()
  throws Exception
  {
    // Uses the same "class" attribute that getClassName reports, so log messages about a created
    // model name the attribute that produced it.
    return element.createExecutableExtension("class");
  }

}
