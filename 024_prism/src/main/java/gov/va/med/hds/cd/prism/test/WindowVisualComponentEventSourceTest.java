package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.internal.WindowVisualComponentEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;

import junit.framework.TestCase;

/**
 * Serves as both the perspective factory and the listener whose callbacks are checked.
 */
public class WindowVisualComponentEventSourceTest 
	extends TestCase
	implements IPerspectiveFactory, IVisualComponentListener
{
	/**
	 * @param name the name of the test case
	 */
	public WindowVisualComponentEventSourceTest(String name) {
		super(name);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		// This test is passed as the manager's perspective factory, so createPerspective below
		// supplies the mock perspectives.
		manager = new PerspectiveManager(this, new MockWindow());
	}
	/**
	 * @see IPerspectiveFactory#createPerspective(IPerspectiveDescriptor)
	 */
	public IPerspectiveReference createPerspective(IPerspectiveDescriptor descriptor)
	{
		MockPerspective p = new MockPerspective();
		p.setDescriptor(descriptor);
		return p;
	}

	public void testVisualComponentEventProduction() 
	{
		WindowVisualComponentEventSource source =
			new WindowVisualComponentEventSource(manager);
		// Registered before any perspective is opened so the first open's opened and activated
		// events are seen.
		source.addVisualComponentListener(this);
		
		// open a perspective
		IPerspectiveReference perspective1 =
			manager.open(new MockPerspectiveDescriptor("testPerspective1"));
		assertTrue(opened);
		assertTrue(activated);
		reset();
		
		// open another; this will cause a deactivation event to be fired for
		// testPerspective1, and an activation event to be fired for
		// testPerspective2
		IPerspectiveReference perspective2 =
			manager.open(new MockPerspectiveDescriptor("testPerspective2"));
		assertTrue(deactivated);
		assertTrue(opened);
		assertTrue(activated);
		reset();
		
		// explicitly set active perspective; results in deactivation event
		// for testPerspective2, and activation event for testPerspective1
		manager.setActivePerspective(perspective1);
		assertTrue(deactivated);
		assertTrue(activated);
		reset();
		
		// close a perspective; results in deactivation and closure events
		manager.close(perspective2);
		assertTrue(deactivated);
		assertTrue(closed);
		reset();
		
		// close last perspective; results in deactivation and closure events
		manager.close(perspective1);
		assertTrue(deactivated);
		assertTrue(closed);
	}
	
	/**
	 * Clears all flags between steps. The callbacks only ever set flags to true, so without this
	 * an event from an earlier step would satisfy a later assertion.
	 */
	private void reset()
	{
		activated = false;
		deactivated = false;
		opened = false;
		closed = false;
	}
	
	private PerspectiveManager manager;
	/**
	 * Each flag records only that at least one event of its kind arrived, not which perspective it
	 * was for or in what order.
	 */
	private boolean activated = false;
	private boolean deactivated = false;
	private boolean opened = false;
	private boolean closed = false;
	/**
	 * @see IVisualComponentListener#componentActivated(VisualComponentEvent)
	 */
	public void componentActivated(VisualComponentEvent e)
	{
		activated = true;
	}

	/**
	 * @see IVisualComponentListener#componentDeactivated(VisualComponentEvent)
	 */
	public void componentDeactivated(VisualComponentEvent e)
	{
		deactivated = true;
	}

	/**
	 * @see IVisualComponentListener#componentClosed(VisualComponentEvent)
	 */
	public void componentClosed(VisualComponentEvent e)
	{
		closed = true;
	}

	/**
	 * @see IVisualComponentListener#componentOpened(VisualComponentEvent)
	 */
	public void componentOpened(VisualComponentEvent e)
	{
		opened = true;
	}
}
