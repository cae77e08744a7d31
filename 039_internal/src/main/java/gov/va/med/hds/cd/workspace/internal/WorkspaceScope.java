package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

public class WorkspaceScope
implements IWorkspaceScope
{
  private String id;
  private IMulticaster caster;
  private IModelSpace modelSpace;
  
  public WorkspaceScope(ILoggingCapable logging, String id)
  {
    this.id = id;
    // id is set first because the Multicaster puts scope.getId() into its log messages.
    caster = new Multicaster(logging, this);
    // Both helpers receive this scope before the constructor returns; the shown constructors only
    // store it.
    modelSpace = new ModelSpace(logging, this);
  }
  
  /**
   * @return String the non-empty id of this workspace scope, unique in the workspace
   */
  public String getId()
  {
    return id;
  }
  
  /**
   * @return IMulticaster the event broadcaster for this workspace
   */
  public IMulticaster getMulticaster()
  {
    return caster;
  }
  
  /**
   * @return IModelSpace the name-based model namespace specific to this workspace
   */
  public IModelSpace getModelSpace()
  {
    return modelSpace;
  }

}
