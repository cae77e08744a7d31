/*
 * Checks the perspective model's bookkeeping and notifications by making the test case itself the
 * only listener. Each listener callback that carries a descriptor copies it into pd, so after a
 * call the test can see which descriptor the model last reported, or that nothing was reported.
 * setUp builds a fresh model and registers the listener before each test. The tests reset pd to
 * null just before the step whose notification they want to isolate.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.ActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.IActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;

import junit.framework.TestCase;

/**
 * Unit tests for ActivePerspectiveModel.
 */
public class ActivePerspectiveModelTest extends TestCase implements IPerspectiveListener {
	/**
	 * Recreated by setUp for every test method, so each test starts with size zero and no active
	 * perspective.
	 */
	private IActivePerspectiveModel model;
	
	private IPerspectiveDescriptor pd = null;
	// used for validation - receives the descriptor of the last
	// received event, so assertEquals(someThing, pd) can check it.

	/**
	 * Constructor for ActivePerspectiveModelTest.
	 * @param name
	 */
	public ActivePerspectiveModelTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		model = new ActivePerspectiveModel();
		// Registering here, before any add, lets every event raised by the test methods reach the
		// callbacks below and update pd.
		model.addPerspectiveListener(this);
	}

	/*
	 * Class under test for void add(PerspectiveDescriptor)
	 */
	public void testAdd() {
		PerspectiveDescriptor testDescriptor = new PerspectiveDescriptor("testAdd", "testAdd", new MockLayout());
		assertEquals(0, model.size());
		model.add(testDescriptor);
		// The test expects add to send a notification carrying the new descriptor, while leaving
		// the active perspective unset, as the null check below confirms.
		assertEquals(testDescriptor, pd);
		assertEquals(1, model.size());
		assertNull(model.getActivePerspective());
	}

	/*
	 * Class under test for void add(PerspectiveDescriptor)
	 */
	public void testAddDuplicate() {
		PerspectiveDescriptor testDescriptor =
			new PerspectiveDescriptor("testAddDuplicate", "testAddDuplicate", new MockLayout());
		model.add(testDescriptor);
		assertEquals(testDescriptor, pd);
		// Clearing pd means the null check after the second add passes only if the duplicate add
		// is ignored and sends no notification.
		pd = null;
		model.add(testDescriptor);
		assertEquals(1, model.size());
		assertNull(pd);
	}

	/*
	 * Class under test for void remove(PerspectiveDescriptor)
	 */
	public void testRemove() {
		PerspectiveDescriptor testDescriptor = new PerspectiveDescriptor("testRemove", "testRemove", new MockLayout());
		model.add(testDescriptor);
		model.setActivePerspective(testDescriptor);
		// Cleared after activation so that the later check sees the descriptor reported by remove,
		// not the one reported by setActivePerspective.
		pd = null;
		assertEquals(1, model.size());
		model.remove(testDescriptor);
		assertEquals(0, model.size());
		assertEquals(testDescriptor, pd);
		// Removing the descriptor that is currently active is expected to clear the active
		// perspective as well.
		assertNull(model.getActivePerspective());
	}

	/*
	 * Class under test for void setActivePerspective(PerspectiveDescriptor)
	 */
	public void testActivePerspective() {
		PerspectiveDescriptor testDescriptor1 = new PerspectiveDescriptor("test1", "test1", new MockLayout());
		PerspectiveDescriptor testDescriptor2 = new PerspectiveDescriptor("test2", "test2", new MockLayout());
		model.add(testDescriptor1);
		model.add(testDescriptor2);
		// The two adds above already set pd; clearing it ties the next check to the activation
		// alone.
		pd = null;
		model.setActivePerspective(testDescriptor1);
		assertEquals(testDescriptor1, model.getActivePerspective());
		assertEquals(testDescriptor1, pd);
		model.setActivePerspective(testDescriptor2);
		assertEquals(testDescriptor2, model.getActivePerspective());
		assertEquals(testDescriptor2, pd);
		// The cast fixes the argument's static type to IPerspectiveDescriptor when the method is
		// chosen. At this point pd holds testDescriptor2, and only the three descriptor-copying
		// callbacks can change it. The final null check therefore passes only if the model reports
		// an event whose perspective has a null descriptor.
		model.setActivePerspective((IPerspectiveDescriptor) null);
		assertNull(model.getActivePerspective());
		assertNull(pd);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveActivated(PerspectiveEvent e) {
		// The activated, closed and opened callbacks all overwrite pd with the reported
		// descriptor; the closing and opening callbacks leave it untouched, so those events never
		// affect the checks.
		pd = e.getPerspective().getDescriptor();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosed(PerspectiveEvent e) {
		pd = e.getPerspective().getDescriptor();

	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpened(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveOpened(PerspectiveEvent e) {
		pd = e.getPerspective().getDescriptor();

	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosing(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosing(PerspectiveEvent e) {
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpening(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveOpening(PerspectiveEvent e) {
	}
}
