/*
 * Checks that PerspectiveScopeRegistrar turns perspective open and close events into workspace
 * scope changes. The test acts as the IWorkspace handed to the registrar. Its addScope and
 * removeScope assert that the scope id equals the one PrismUtilities derives from the mock window
 * and the perspective's descriptor.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.internal.PerspectiveScopeRegistrar;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceListener;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

import junit.framework.TestCase;

public class PerspectiveScopeRegistrarTest
   extends TestCase
         implements IWorkspace {

  private MockWindow w;
  private MockPerspective p;
  private int sourceCount = 0;
  private int listenerCount = 0;
  private PerspectiveScopeRegistrar r;

  public PerspectiveScopeRegistrarTest(String name) {
    super(name);
  }

  @Override
   protected void setUp() throws Exception {
    w = new MockWindow();
    p = new MockPerspective();
    p.setDescriptor(new MockPerspectiveDescriptor("scopeTestPerspective"));
    r = new PerspectiveScopeRegistrar(this);
  }

  public void testDispatcherAdditionAndRemoval() {
    // The opening event is expected to reach addScope and the closed event removeScope, where the
    // assertions run; nothing is checked after these calls.
    r.perspectiveOpening(new PerspectiveEvent(this, p, w));
    r.perspectiveClosed(new PerspectiveEvent(this, p, w));
  }

  // IWorkspace interface......................................................

  public void addWorkspaceListener(IWorkspaceListener l) {}
  public void removeWorkspaceListener(IWorkspaceListener l) {}
  public IWorkspaceScope getScope(String scopeId) { return null; }

  public void addScope(String scopeId) {
    assertEquals(PrismUtilities.getPerspectiveScopeId(w, p.getDescriptor()),
                 scopeId);
  }

  public void removeScope(String scopeId) {
    assertEquals(PrismUtilities.getPerspectiveScopeId(w, p.getDescriptor()),
                 scopeId);
  }
}
