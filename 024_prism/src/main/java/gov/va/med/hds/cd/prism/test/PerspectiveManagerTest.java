/*
 * Checks the event sequence and active-perspective bookkeeping of a PerspectiveManager while two
 * perspectives are opened, switched and closed. The test itself is the manager's perspective
 * factory, building a MockPerspective per descriptor. It is also the manager's listener, recording
 * the perspective carried by the latest event of each kind in five fields. Each step clears those
 * fields first, so its assertions see only events raised by that step.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;

import junit.framework.TestCase;

public class PerspectiveManagerTest
   extends TestCase
         implements IPerspectiveFactory, IPerspectiveListener {

  private PerspectiveManager manager;
  private MockPerspectiveDescriptor perspective1
                                     = new MockPerspectiveDescriptor(
                                                          "testPerspective1");

  private MockPerspectiveDescriptor perspective2
                                     = new MockPerspectiveDescriptor(
                                                          "testPerspective2");

  private MockPerspective p1 = new MockPerspective();
  private MockPerspective p2 = new MockPerspective();

  /**
   * Each field holds the perspective from the most recent event of its kind, or null if none has
   * arrived since the last reset.
   */
  private IPerspectiveReference activated = null;
  private IPerspectiveReference opening   = null;
  private IPerspectiveReference opened    = null;
  private IPerspectiveReference closing   = null;
  private IPerspectiveReference closed    = null;

  public PerspectiveManagerTest(String name) {
    super(name);
  }

  @Override
   protected void setUp() throws Exception {
    super.setUp();
    // Passing this makes createPerspective the source of every perspective the manager opens; the
    // window is a MockWindow with a null desktop.
    manager = new PerspectiveManager(this, new MockWindow());
    manager.addPerspectiveListener(this);
  }

  public void testPerspectiveLifeCycleEvents() {

    // open p1
    IPerspectiveReference p1 = manager.open(perspective1);
    // Opening one perspective must raise opening, then opened and activated for the returned
    // reference, leaving it active with a count of 1.
    assertNotNull(opening);
    assertNotNull(opened);
    assertTrue(p1.equals(opened));
    assertNotNull(activated);
    assertTrue(p1.equals(activated));
    assertEquals(1, manager.getPerspectiveCount());
    assertTrue(p1.equals(manager.getActivePerspective()));

    // open p2
    reset();
    IPerspectiveReference p2 = manager.open(perspective2);
    assertNotNull(opening);
    assertNotNull(opened);
    assertTrue(p2.equals(opened));
    assertNotNull(activated);
    assertTrue(p2.equals(activated));
    assertEquals(2, manager.getPerspectiveCount());
    assertTrue(p2.equals(manager.getActivePerspective()));

    // activate p1
    reset();
    manager.setActivePerspective(p1);
    assertNotNull(activated);
    assertTrue(p1.equals(activated));
    assertTrue(p1.equals(manager.getActivePerspective()));

    // close p1
    reset();
    // Closing the active p1 must raise closing and closed for it and then hand activation to the
    // remaining p2.
    manager.close(p1);
    assertNotNull(closing);
    assertTrue(p1.equals(closing));
    assertNotNull(closed);
    assertTrue(p1.equals(closed));
    assertNotNull(activated);
    assertTrue(p2.equals(activated));
    assertTrue(p2.equals(manager.getActivePerspective()));

    // close p2
    reset();
    manager.close(p2);
    assertNotNull(closing);
    assertTrue(p2.equals(closing));
    assertNotNull(closed);
    assertTrue(p2.equals(closed));
    // Once the last perspective closes, none is active; the activated field is not checked for
    // this step.
    assertNull(manager.getActivePerspective());
  }

  // IPerspectiveFactory interface..............................................

  public IPerspectiveReference createPerspective(
                                    IPerspectiveDescriptor descriptor) {
    // Each call yields a new MockPerspective object tied to the requested descriptor.
    MockPerspective p = new MockPerspective();
    p.setDescriptor(descriptor);
    return p;
  }

  // IPerspectiveListener interface............................................

  public void perspectiveActivated(PerspectiveEvent e) {
    activated = e.getPerspective();
  }

  public void perspectiveClosed(PerspectiveEvent e) {
    closed = e.getPerspective();
  }

  public void perspectiveOpened(PerspectiveEvent e) {
    opened = e.getPerspective();
  }

  public void perspectiveClosing(PerspectiveEvent e) {
    closing = e.getPerspective();
  }

  public void perspectiveOpening(PerspectiveEvent e) {
    opening = e.getPerspective();
  }

  /**
   * Clears every recorded event, so a following assertNotNull passes only if the next manager call
   * raised that event itself.
   */
  private void reset() {
    activated = null;
    opening = null;
    opened = null;
    closing = null;
    closed = null;
  }
}
