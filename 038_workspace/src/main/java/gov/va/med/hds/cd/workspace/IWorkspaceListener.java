package gov.va.med.hds.cd.workspace;

import java.util.EventListener;

/**
 * Told when a workspace scope is added or removed.
 */
public interface IWorkspaceListener extends EventListener {

  public void workspaceScopeAdded(WorkspaceEvent e);

  public void workspaceScopeRemoved(WorkspaceEvent e);
}
