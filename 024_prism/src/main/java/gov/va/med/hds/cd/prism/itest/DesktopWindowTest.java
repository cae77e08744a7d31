/*
 * Checks that a DesktopWindow built on a mock desktop passes perspective events to its listeners.
 * setUp fills the mock with a perspective registry of two descriptors, a visual component registry
 * and an action registry holding the exit action. The test then walks the window's component tree
 * to the perspective selector and makes the second descriptor active through the selector's model.
 * It relies on the listener callbacks below to set flags that it asserts. The mock's expectations
 * are checked last with verify.
 */
package gov.va.med.hds.cd.prism.itest;

import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ExitAction;
import gov.va.med.hds.cd.prism.internal.DesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.ComponentNode;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveLayout;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.prism.test.MockClinicianDesktop;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.runtime.internal.ConfigurationElement;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

/**
 * Tests the desktop window.
 *
 * @see gov.va.med.hds.cd.prism.internal.DesktopWindow
 */
public class DesktopWindowTest
	extends JFCTestCase
	implements IPerspectiveListener {

	/**
	 * Created with the instance, so each test instance configures its own mock in setUp.
	 */
	private MockClinicianDesktop desktop = new MockClinicianDesktop();
	private IPerspectiveDescriptor descriptor1;
	private IPerspectiveDescriptor descriptor2;
	/**
	 * Set by the listener callbacks; only opened and activated are asserted.
	 */
	private boolean activated = false;
	private boolean opened = false;
	private boolean closed = false;
	
	protected void setUp() throws Exception {
		super.setUp();
		setHelper(new JFCTestHelper());
		
		// One layout is shared by both descriptors; its node id matches the id used for the visual
		// component registered below.
		PerspectiveLayout layout = new PerspectiveLayout();
		layout.add(new ComponentNode("testComponent"));
		descriptor1 =
			new PerspectiveDescriptor(
				"aTestPerspective",
				"Test",
				layout);
				
		descriptor2 =
			new PerspectiveDescriptor(
				"aSecondTestPerspective",
				"Test 2",
				layout);
		
		// Exactly one getPerspectiveRegistry call is expected; desktop.verify() in the test checks
		// it, so extra lookups by the window would fail the test.
		desktop.setExpectedGetPerspectiveRegistryCalls(1);
		// Must follow the descriptor assignments, since createPerspectiveRegistry adds descriptor1
		// and descriptor2 from the fields.
		desktop.setupGetPerspectiveRegistry(createPerspectiveRegistry());
		
		IVisualComponentRegistry registry =
			createVisualComponentRegistry();
		desktop.setupGetVisualComponentRegistry(registry);
		
		desktop.setupGetActionRegistry(createActionRegistry());
		
		desktop.setupGetRuntime(null);
		
		activated = false;
		opened = false;
		closed = false;
	}
	
	/**
	 * @see junit.extensions.jfcunit.JFCTestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// Lets JFCUnit clean up windows opened during the test before the base teardown runs.
		JFCTestHelper.cleanUp(this);
		super.tearDown();
	}
	
	private IVisualComponentDescriptor
		createVisualComponentDescriptor(String id, String name) {
		// No descriptor is built; the registry receives null.
		return null;
	}

	private IActionRegistry createActionRegistry() {
		ActionRegistry registry = new ActionRegistry();
		registry.put(
			createActionDescriptor(
				"gov.va.med.hds.cd.prism.action.exit",
				ExitAction.class));
		
		return registry;
	}

	private ActionDescriptor
		createActionDescriptor(
			String id,
			Class clazz) {
		// The element carries the class name and id attributes from which ActionDescriptor is
		// built.
		ConfigurationElement element =
			new ConfigurationElement("action");
		element.addAttribute("class", clazz.getName());
		element.addAttribute("id", id);
		
		ActionDescriptor descriptor =
			new ActionDescriptor(element);
			
		return descriptor;
	}
	
	private IPerspectiveRegistry createPerspectiveRegistry() {
		PerspectiveRegistry registry = new PerspectiveRegistry();
		registry.add(descriptor1);
		registry.add(descriptor2);
		return registry;
	}
	
	private IVisualComponentRegistry createVisualComponentRegistry() {
		VisualComponentRegistry registry = new VisualComponentRegistry();
		registry.add(createVisualComponentDescriptor("testComponent", "Test"));
		return registry;
	}

	/**
	 * Sole constructor.
	 * @param name
	 */
	public DesktopWindowTest(String name) {
		super(name);
	}

	/**
	 * Tests perspective listener notification.
	 */
	public void testPerspectiveEventProduction() {
		DesktopWindow window =
			new DesktopWindow(
				desktop,
				null);
		window.addPerspectiveListener(this);
		// Relies on the window's layout: content pane child 0 is a split pane, whose left side is
		// a panel whose child 0 is the selector; a layout change breaks these casts with
		// ClassCastException.
		JSplitPane splitPane =
			(JSplitPane) window.getContentPane().getComponent(0);
		JPanel selectionPanel =
			(JPanel) splitPane.getLeftComponent();
		PerspectiveSelector selector =
			(PerspectiveSelector) selectionPanel.getComponent(0);
		// Switching the model to descriptor2 is what should fire the opened and activated events
		// to this listener before the asserts run.
		selector.getModel().setActivePerspective(descriptor2);
		assertTrue(opened);
		assertTrue(activated);
		desktop.verify();
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#
	 * perspectiveActivated(PerspectiveEvent)
	 */
	public void perspectiveActivated(PerspectiveEvent e) {
		// Read by testPerspectiveEventProduction after it activates descriptor2.
		activated = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#
	 * perspectiveClosed(PerspectiveEvent)
	 */
	public void perspectiveClosed(PerspectiveEvent e) {
		// Recorded but not asserted by the test.
		closed = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#
	 * perspectiveClosing(PerspectiveEvent)
	 */
	public void perspectiveClosing(PerspectiveEvent e) {
		// Do nothing
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#
	 * perspectiveOpened(PerspectiveEvent)
	 */
	public void perspectiveOpened(PerspectiveEvent e) {
		// Asserted together with activated.
		opened = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#
	 * perspectiveOpening(PerspectiveEvent)
	 */
	public void perspectiveOpening(PerspectiveEvent e) {
		// Do nothing
	}

}
