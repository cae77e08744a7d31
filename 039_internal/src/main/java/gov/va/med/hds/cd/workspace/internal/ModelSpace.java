package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides a name-based model registry.
 * Models can easily be registered and looked up by a symbolic name.
 * 
 */
public class ModelSpace
implements IModelSpace
{
  /**
   * A put with an id already present replaces the earlier model. The map is not synchronized.
   */
  private Map models = new HashMap();
  private ILogger log;
  private IWorkspaceScope scope;
  
  public ModelSpace(ILoggingCapable logging, WorkspaceScope scope)
  {
    log = logging.getLogger(getClass());
    this.scope = scope;
  }
  
  public IWorkspaceScope getScope()
  {
    return scope;
  }
  
  /**
   * @see gov.va.med.hds.cd.workspace.IModelSpace#getModel(String)
   */
  public Object getModel(String id)
  {
    // Returns null both for an unknown id and for an id stored with a null model; use
    // containsModel to tell them apart.
    return models.get(id);
  }
  
  /**
   * @see gov.va.med.hds.cd.workspace.IModelSpace#putModel(String, Object)
   */
  public void putModel(String id, Object model)
  {
    models.put(id, model);
  }
  
  /**
   * @see gov.va.med.hds.cd.workspace.IModelSpace#containsModel(String)
   */
  public boolean containsModel(String id)
  {
    return models.containsKey(id);
  }
  
}
