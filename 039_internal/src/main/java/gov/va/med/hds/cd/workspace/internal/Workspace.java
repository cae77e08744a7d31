package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.workspace.EventRegistrar;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceListener;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.WorkspaceEvent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * Workspace plugin that maintains the active workspace scopes and
 * creates and connects the registered models of a scope when it is added.
 */
public class Workspace
implements IPlugin, IWorkspace
{
  private IRuntimeContext runtime;
  private ILogger log;
  
  private EventListenerList listenerList = new EventListenerList();
  
  // map scope ids to scopes (id->scope)
  private Map scopes = new HashMap();
  
  private ModelRegistry modelRegistry;
  
  /**
   * Registrars are attached before startup, so they exist for the first addScope. Each one matches
   * scope ids by prefix.
   */
  public Workspace()
  {
    // create models when scopes of these categories are added
    addWorkspaceListener(new ModelRegistrar("session"));
    addWorkspaceListener(new ModelRegistrar("patient"));
    addWorkspaceListener(new ModelRegistrar("perspective"));
    addWorkspaceListener(new ModelRegistrar("custom"));
  }
  
  /**
   * Adds the specified workspace listener.
   * @see gov.va.med.hds.cd.workspace.IWorkspace#addWorkspaceListener(IWorkspaceListener)
   */
  public void addWorkspaceListener(IWorkspaceListener l)
  {
    // IWorkspaceListener must be the same key used by getListeners, or registered listeners are
    // never found.
    listenerList.add(IWorkspaceListener.class, l);
  }
  
  /**
   * Removes the specified workspace listener.
   * @see gov.va.med.hds.cd.workspace.IWorkspace#removeWorkspaceListener(IWorkspaceListener)
   */
  public void removeWorkspaceListener(IWorkspaceListener l)
  {
    listenerList.remove(IWorkspaceListener.class, l);
  }
  
  /**
   * Fires a <code>workspaceScopeAdded</code> event for the specified scope.
   * This gets called after the scope has been created and added
   * to the workspace.
   * @param scope the scope that has been added
   */
  protected void fireWorkspaceScopeAdded(IWorkspaceScope scope)
  {
    WorkspaceEvent event = new WorkspaceEvent(this, scope);
    // The listener class is the same as in addWorkspaceListener, so the lookup key
    // matches the one the listeners were added under.
    IWorkspaceListener[] listeners = (IWorkspaceListener[])listenerList.getListeners(
      IWorkspaceListener.class);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].workspaceScopeAdded(event);
    }
  }
  
  /**
   * Fires a <code>workspaceScopeRemoved</code> event for the specified scope.
   * This gets called after the scope has been removed
   * from the workspace.
   * @param scope the scope that has been removed
   */
  protected void fireWorkspaceScopeRemoved(IWorkspaceScope scope)
  {
    WorkspaceEvent event = new WorkspaceEvent(this, scope);
    IWorkspaceListener[] listeners = (IWorkspaceListener[])listenerList.getListeners(
      IWorkspaceListener.class);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].workspaceScopeRemoved(event);
    }
  }
  
  /**
   * Adds an active workspace scope identified by the specified id.
   * @param scopeId the non-null, unique id among active scope ids
   */
  public void addScope(String scopeId)
  {
    // A duplicate id is ignored silently: no new scope is made and no event is fired.
    if (scopes.containsKey(scopeId))
    {
      return;
    }
    if (isReservedScope(scopeId))
    {
      return;
    }
    // startup must run first. runtime supplies the logging for the scope's Multicaster and
    // ModelSpace, and the registrars need the model registry.
    scopes.put(scopeId, new WorkspaceScope(runtime, scopeId));
    if (log != null)
    {
      log.info("added workspace scope: " + scopeId);
    }
    // Fired after the put, so listeners can already look the scope up by id.
    fireWorkspaceScopeAdded(getScope(scopeId));
  }

  /**
   * Removes the specified active workspace scope.
   * If there is no active scope with the specified id,
   * the request is ignored.
   * @param scopeId the non-null, unique id among active scope ids
   */
  public void removeScope(String scopeId)
  {
    if (!scopes.containsKey(scopeId))
    {
      return;
    }
    // Fetched before removal so listeners still receive the scope object.
    IWorkspaceScope scope = getScope(scopeId);
    scopes.remove(scopeId);
    if (log != null)
    {
      log.info("removed workspace scope: " + scopeId);
    }
    fireWorkspaceScopeRemoved(scope);
  }
  
  /**
   * @see gov.va.med.hds.cd.runtime.IPlugin#startup(IRuntimeContext, IPluginDescriptor)
   */
  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
  {
    this.runtime = runtime;
    log = runtime.getLogger(getClass());
    createModelRegistry();
  }
    
  /**
   * @see gov.va.med.hds.cd.runtime.IPlugin#shutdown()
   */
  public void shutdown() throws Exception
  {
    // After shutdown, any addScope, removeScope or getScope call throws NullPointerException.
    scopes = null;
  }
  
  /**
   * Checks if the specified namespace referenced by a scopeId is reserved.
   * <p>
   * Reserved scopes cannot be created via addScope().  Currently no
   * scope is reserved.</p>
   *  @param scopeId a non-empty, unique name that references an active namespace, regardless of type
   *  @return true if the scope is a reserved one; false if otherwise
   */
  private boolean isReservedScope(String scopeId)
  {
    // Always false, so every id not already active is accepted.
    return false;
  }

  /**
   * @return IWorkspaceScope the named workspace scope maintained
   * by this object
   */
  public IWorkspaceScope getScope(String scopeId)
  {
    return (IWorkspaceScope)scopes.get(scopeId);
  }
  
  /**
   * Gets the model registry to which this workspace is bound.
   * @return the model registry instance managed by this workspace
   */
  private ModelRegistry getModelRegistry()
  {
    return modelRegistry;
  }
  
  private void createModelRegistry()
  {
    ModelRegistryReader reader = new ModelRegistryReader(runtime);
    modelRegistry = reader.readModelRegistry(runtime.getPluginRegistry());
  }
  
  
  
  /**
   * Creates the models in the specified scope and connects their event sources
   * and listeners to scope models listening for and firing those events.
   * @param scope the scope in which to create the models
   * @param models the models to create and connect
   */
  private void createModelsInScope(IWorkspaceScope scope, IModelDescriptor[] models)
  {
    Object model;
    for (int i = 0; i < models.length; i++)
    {
      // Reset each pass so a failed creation from this iteration skips event wiring instead of
      // reusing the previous model.
      model = null;
      try
      {
        model = models[i].createModel();
        // Stored before wiring events, so a model whose wiring fails is still in the model space.
        // A repeated id replaces the earlier model.
        scope.getModelSpace().putModel(models[i].getId(), model);
        Object[] args = new Object[] {
            models[i].getId(),
            models[i].getClassName(),
            scope.getId()          
        };
        log.info(MessageFormat.format(
          "created model ''{0}'' (instance of ''{1}'') in workspace scope ''{2}''",
          args));
      }
      catch (Exception e)
      {
        Object[] args = new Object[] {
            models[i].getId(),
            models[i].getClassName(),
            scope.getId()          
        };
        log.error(MessageFormat.format(
          "error creating model ''{0}'' (instance of ''{1}'') in workspace scope ''{2}''",
          args), e);
      }
      // Skips event wiring when creation threw or returned null.
      if (model == null)
      {
        continue;
      }
      try
      {
        // Sources are connected before listeners. A failure there skips this model's listeners,
        // but later models are still processed.
        EventRegistrar.connectSources(scope.getMulticaster(), model,
          models[i].getSourceOfEventDescriptors());
        EventRegistrar.connectListeners(scope.getMulticaster(), model,
          models[i].getListenerOfEventDescriptors());
      }
      catch (Exception e)
      {
        Object[] args = new Object[] {
            models[i].getId(),
            models[i].getClassName(),
            scope.getId()          
        };
        log.error(MessageFormat.format(
          "error connecting events for model ''{0}'' (instance of ''{1}'') in worksace scope ''{2}''",
          args), e);
      }
    }
  }
  
  /**
   * Listens for events that require models of a particular scope to be created.
   */
  private class ModelRegistrar
  implements IWorkspaceListener
  {
    private String scopeCategory;
    
    /**
     * Creates a new registrar for the specified non-empty scope category.
     * @param scopeCategory the correct scope association for the workspace
     * scopes that use this class as a workspace listener                               
     */
    public ModelRegistrar(String scopeCategory)
    {
      this.scopeCategory = scopeCategory;
    }
    
    /**
     * Processes a workspace scope creation, creating and connecting any 
     * models of the correct scope category.
     * @see gov.va.med.hds.cd.workspace.IWorkspaceListener#workspaceScopeAdded(WorkspaceEvent)
     */
    public void workspaceScopeAdded(WorkspaceEvent e)
    {
      if (!isScopeCategory(e.getScope()))
      {
        return;
      }
      // Only descriptors of this registrar's category are created.
      IModelDescriptor[] models =
        getModelRegistry().getModelDescriptorsInScope(scopeCategory);
      createModelsInScope(e.getScope(), models);
    }
    
    /**
     * Processes a workspace scope removal.
     * @see gov.va.med.hds.cd.workspace.IWorkspaceListener#workspaceScopeRemoved(WorkspaceEvent)
     */
    public void workspaceScopeRemoved(WorkspaceEvent e)
    {
      if (!isScopeCategory(e.getScope()))
      {
        return;
      }
    }
    
    /**
     * Checks if the specified scope is of the proper category.
     * @param s the scope whose category to check
     * @return true if this listener should process the scope; false otherwise
     */
    private boolean isScopeCategory(IWorkspaceScope s)
    {
      // This is a prefix match: "patient-42" and "patientX" both belong to "patient".
      return s.getId().startsWith(scopeCategory);
    }
  }
  
}
