package gov.va.med.hds.cd.workspace;

import java.util.EventObject;

/**
 * A scope was added to or removed from the workspace.
 */
public class WorkspaceEvent extends EventObject {
  private IWorkspaceScope scope;

  public WorkspaceEvent(Object source, IWorkspaceScope scope) {
    super(source);
    this.scope = scope;
  }

  public IWorkspaceScope getScope() {
    return scope;
  }
}
