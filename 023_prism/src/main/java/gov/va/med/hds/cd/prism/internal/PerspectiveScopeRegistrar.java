package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.workspace.IWorkspace;

/**
 * Keeps a workspace scope for every open perspective of every window: added when the perspective
 * opens, removed when it has closed.
 */
public class PerspectiveScopeRegistrar extends PerspectiveAdapter {

	private IWorkspace workspace;

	public PerspectiveScopeRegistrar(IWorkspace workspace) {
		this.workspace = workspace;
	}

	public void perspectiveOpening(PerspectiveEvent e) {
		workspace.addScope(PrismUtilities.getPerspectiveScopeId(e.getWindow(), e.getPerspective().getDescriptor()));
	}

	public void perspectiveClosed(PerspectiveEvent e) {
		workspace.removeScope(PrismUtilities.getPerspectiveScopeId(e.getWindow(), e.getPerspective().getDescriptor()));
	}
}
