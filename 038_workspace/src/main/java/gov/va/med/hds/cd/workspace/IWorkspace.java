package gov.va.med.hds.cd.workspace;

/**
 * The workspace: named scopes, each with its models and its event multicaster.
 */
public interface IWorkspace {

  public void addWorkspaceListener(IWorkspaceListener l);

  public void removeWorkspaceListener(IWorkspaceListener l);

  /**
   * @return the active scope of that id, or null
   */
  public IWorkspaceScope getScope(String scopeId);

  public void addScope(String scopeId);

  public void removeScope(String scopeId);
}
