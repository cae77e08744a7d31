/*
 * Supplies a minimal desktop window for tests. It is a real JFrame that returns itself as its
 * frame. A single MockPerspective built at construction serves as both the active perspective and
 * the only entry in the perspective list. A VisualComponentManager created with the window is its
 * component event source, and the desktop is whatever the constructor received, null by default.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

public class MockWindow extends JFrame implements IDesktopWindow {

  /**
   * Holds perspective listeners under the IPerspectiveListener key; no method of this class fires
   * events to them.
   */
  private EventListenerList listenerList = new EventListenerList();
  private IDesktop desktop;
  private MockPerspective perspective = new MockPerspective();
  private VisualComponentManager manager = new VisualComponentManager();

  public MockWindow() {this(null);}
  public MockWindow(IDesktop desktop) {
    this.desktop = desktop;
  }

  public IDesktop getDesktop() {return desktop;}
  public JFrame getFrame() {return this;}
  public ActionMap getActionMap() {return null;}
  public IVisualComponentEventSource getVisualComponentEventSource() {return manager;}
  public void addPerspectiveListener(IPerspectiveListener l) {
    listenerList.add(IPerspectiveListener.class, l);
  }

  public IPerspectiveReference getActivePerspective() {return perspective;}
  public void removePerspectiveListener(IPerspectiveListener l) {
    listenerList.remove(IPerspectiveListener.class, l);
  }

  public IPerspectiveReference[] getPerspectives() {
    return new IPerspectiveReference[] {perspective};
  }

  /**
   * Ignores the id, so the active perspective stays the one built at construction.
   */
  public void setActivePerspective(String perspectiveId) {}
  /**
   * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError with the
   * same message.
   */
  static Class class$(String x0) {
    try { return Class.forName(x0); } catch (ClassNotFoundException x1) {
      throw new NoClassDefFoundError(x1.getMessage());
    }
  }
}
