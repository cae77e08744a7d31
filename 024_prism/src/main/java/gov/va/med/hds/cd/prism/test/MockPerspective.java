/*
 * Builds a fake perspective for tests. It holds a list of fake visual components, and each one
 * declares at most one event class it emits and at most one it listens for. The constructor seeds
 * the list with a component named "mock", and the add methods append more, so a test can describe
 * which components produce and which consume which events. Each component is a Swing label that
 * serves as its own reference, descriptor and component object.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Mockup of perspective objects
 */
public class
MockPerspective
  implements IPerspectiveReference
{
  private IPerspectiveDescriptor descriptor;
  /**
   * Never empty once constructed: the constructor adds the default component first, and nothing
   * here removes entries.
   */
  private List components = new ArrayList();

  /**
   * Appends a component that only listens. For example, addListeningVisualComponent("b", "E") adds
   * a component "b" with one listener descriptor for "E" and no source descriptors.
   */
  public void addListeningVisualComponent(String id, String eventClassName)
  {
    MockComponent c = new MockComponent(this, id);
    c.setListenerOfEvent(eventClassName);
    components.add(c);
  }
  public void addSourceVisualComponent(String id, String eventClassName)
  {
    MockComponent c = new MockComponent(this, id);
    c.setSourceOfEvent(eventClassName);
    components.add(c);
  }

  /**
   * Null until setDescriptor is called.
   */
  public IPerspectiveDescriptor getDescriptor()
  {
    return this.descriptor;
  }
  public void setDescriptor(IPerspectiveDescriptor d)
  {
    this.descriptor = d;
  }
  /**
   * Copies the list into a new array in insertion order, so the default "mock" component is always
   * element 0.
   */
  public IVisualComponentReference[] getVisualComponents()
  {
    IVisualComponentReference[] result =
      new IVisualComponentReference[components.size()];
    return
      (IVisualComponentReference[])components.toArray(result);
  }
  /**
   * Always the first entry, which is the default "mock" component, whatever was added later.
   */
  public IVisualComponentReference getActiveVisualComponent()
  {
    return (IVisualComponentReference)components.get(0);
  }
  public void removeVisualComponentListener(IVisualComponentListener l)
  {
  }
  public void addVisualComponentListener(IVisualComponentListener l)
  {
  }
  public JComponent getComponent()
  {
    return null;
  }

  public MockPerspective()
  {
    super();
    components.add(new MockComponent(this, "mock"));
  }

  private static class MockComponent
    extends JLabel
    implements IVisualComponentReference,
               IVisualComponentDescriptor,
               IVisualComponent
  {
    private String id;
    private String sourceEvent, listenerEvent;
    private final MockPerspective perspective;

    public void setListenerOfEvent(String eventClassName)
    {
      listenerEvent = eventClassName;
    }
    public void setSourceOfEvent(String eventClassName)
    {
      sourceEvent = eventClassName;
    }
    /**
     * An empty array when no source event was set, otherwise exactly one descriptor; calling
     * setSourceOfEvent again replaces the event rather than adding a second one.
     */
    public SourceOfEventDescriptor[] getSourceOfEventDescriptors()
    {
      if (sourceEvent == null)
        return new SourceOfEventDescriptor[0];
      return new SourceOfEventDescriptor[] {
        new SourceOfEventDescriptor(sourceEvent)
      };
    }
    public ListenerOfEventDescriptor[] getListenerOfEventDescriptors()
    {
      if (listenerEvent == null)
        return new ListenerOfEventDescriptor[0];
      return new ListenerOfEventDescriptor[] {
        new ListenerOfEventDescriptor(listenerEvent)
      };
    }
    public String getId()
    {
      return this.id;
    }
    /**
     * The component acts as its own descriptor, visual component and Swing component, so these
     * getters all return the same object.
     */
    public IVisualComponentDescriptor getDescriptor()
    {
      return this;
    }
    public IVisualComponent getVisualComponent()
    {
      return this;
    }
    public JComponent getComponent()
    {
      return this;
    }
    public IVisualComponent createVisualComponent()
    {
      return null;
    }
    public MockComponent(MockPerspective perspective, String id)
    {
      // The id is used both as the label text and as the component id.
      super(id);
      this.perspective = perspective;
      this.id = id;
    }

    public void
    setInitializationData(
      IRuntimeContext           desktop,
      IConfigurationElement     config,
      String                    name,
      Object                    data)
    throws Exception
    {
      // Nothing to do
    }

  }
}
